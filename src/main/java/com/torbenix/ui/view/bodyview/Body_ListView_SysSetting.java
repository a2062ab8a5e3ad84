/*
 * Shows a fixed two-row settings list in the body area and acts on a row by comparing its
 * displayed text with the same string resources the adapter uses. One row opens a page built by
 * Factory_Page for style id "54". The other asks for confirmation, then deletes the cache
 * directories on a background task while a progress dialog is shown. show() inflates the list once
 * and reuses it; backMethod() removes it and drops the reference, so the next show() inflates a
 * fresh one.
 */
package com.torbenix.ui.view.bodyview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.dialog.ClearFileProgressDialog;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.util.FileManager;

public class Body_ListView_SysSetting extends AbsBodyView implements
		AdapterView.OnItemClickListener {

	/**
	 * Created lazily in show() and set back to null in backMethod(); getView() returns null
	 * outside that window.
	 */
	private ListView listView = null;

	@Override
	public void handle(BaseEntity baseEntity) {
	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(listView);
		listView = null;
	}

	@Override
	public void show() {
		// Inflated only on the first show() after construction or after backMethod(); later calls
		// re-add the same instance.
		if (listView == null) {
			listView = (ListView) activity.getLayoutInflater().inflate(
					R.layout.body_listview, null);
			listView.setAdapter(new ListAdapter());
			listView.setOnItemClickListener(this);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// The cast requires the root of the row layout (body_listitem_text) to be a
		// RelativeLayout.
		TextView textView = (TextView) ((RelativeLayout) view)
				.findViewById(R.id.textitem);
		String name = textView.getText().toString();
		// Rows are told apart by their text because the adapter's getItem always returns null. A
		// row added to ListAdapter needs a matching branch here; text that matches no branch does
		// nothing.
		if (name.equals(activity.getString(R.string.more_weiboManager))) {
			createOtherPage("54");
		} else if (name.equals(activity.getString(R.string.more_clearCache))) {
			/*
			 * the "clearCache" dialog;
			 */
			clearCacheDialog();

		}
	}
	private void clearCacheDialog(){
		 AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		 dialog.setTitle(R.string.Tip_Title);
		 dialog.setMessage(R.string.clearCacheTip);
		 // Not cancelable, so the dialog closes only through one of its two buttons.
		 dialog.setCancelable(false);
		 dialog.setPositiveButton(R.string.Button_Ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				//clear the cache;
        		new ClearCacheThread().execute("");
        		// The progress dialog stays up until onPostExecute closes it, which is at least
        		// the 1.5 s the task sleeps.
        		ClearFileProgressDialog.showProgressDialog(activity);
			}
		});
		 dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		 dialog.create().show();
	}
	/**
	 * None of the String type parameters carry data: the argument is ignored, no progress is
	 * published, and the result is always null.
	 */
	private class ClearCacheThread extends AsyncTask<String, String, String> {
		@Override
        protected void onPostExecute(String result) { 
             super.onPostExecute(result); 
             //停止进度条,提示清除成功
             ClearFileProgressDialog.closeProgressDialog();
             //清除成功提示;
             Toast.makeText(activity, R.string.clearCacheSuccess, Toast.LENGTH_SHORT).show();
         } 
		@Override
		protected String doInBackground(String... params) {
			try {
				// The deletion waits 1.5 s; an interrupt only ends the wait early, and the
				// deletion still runs.
				Thread.sleep(1500);
			} catch (InterruptedException e) {}
			// Two cache directories are checked, one with a leading dot and one without. Each is
			// emptied with Tool.delAllFile only if it exists.
			FileManager fileManager=new FileManager(".BizTwitter_package280");
			if(fileManager.isExistDir(".BizTwitter_package280")){
				Tool.delAllFile(fileManager.getDirPath());
			}
			FileManager fileManager2=new FileManager("BizTwitter_package280");
			if(fileManager2.isExistDir("BizTwitter_package280")){
				Tool.delAllFile(fileManager2.getDirPath());
			}
			return null;
		}
	}

	/**
	 * Replaces the header with head_text showing title; createOtherPage passes null here.
	 */
	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		((TextView) view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * If the factory returns no page or a page without a body view, a bare header and the
	 * unknown-style dialog are shown instead.
	 */
	private void createOtherPage(String style_id) {
		AbsPage page_other = Factory_Page.createPage_Solid(style_id);
		if (page_other != null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setTagButtonGroup(tagGroup);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.show();
		} else {
			noOtherPageStyle(null);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		// Runs on both branches, so page_other is passed even when it is null.
		tagGroup.addPage(page_other);
	}

	/**
	 * Rows come from the fixed array of string ids, so the row count equals its length (2).
	 */
	private class ListAdapter extends BaseAdapter {
		final int[] text = new int[] { R.string.more_weiboManager,
				R.string.more_clearCache,};

		@Override
		public int getCount() {
			return text.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses a recycled row when the list offers one and only inflates otherwise.
			if (view == null) {
				view = activity.getLayoutInflater().inflate(
						R.layout.body_listitem_text, null);
			} 
			TextView name = (TextView) view.findViewById(R.id.textitem);
			name.setText(text[position]);
			return view;
		}

	}

	@Override
	public View getView() {
		return listView;
	}
}
