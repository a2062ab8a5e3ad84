/*
 * Shows a list of names and hands the tapped one back to the page before it as a
 * Body_ShopChioce.Choice, with the id at the same index and the row it was set for. setChoices has
 * to run before the first show, because the adapter is built from names only then.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torbenix.R;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * Choosing one of a list (67): the contents of a category of the choosing page (65), which gets
 * the choice back.
 */
public class Body_ShopChioce_Category extends AbsBodyView implements AdapterView.OnItemClickListener {

	private ListView view = null;
	private int row = 0;
	private String[] ids = new String[0];
	/**
	 * ids and names run in parallel: the same index gives the id and the name of one entry.
	 */
	private String[] names = new String[0];

	/** The choices, and the row of the choosing page that they are for. */
	void setChoices(int row, String[] ids, String[] names) {
		this.row = row;
		this.ids = ids;
		this.names = names;
	}

	@Override
	public void handle(BaseEntity baseEntity) {
	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
	}

	@Override
	public void show() {
		if (view == null) {
			view = (ListView) activity.getLayoutInflater().inflate(R.layout.body_shopchioce_category, null);
			// Built once from names, so a later setChoices call doesn't change a list that is
			// already shown.
			view.setAdapter(new ArrayAdapter<String>(activity, R.layout.auto_listitem, names));
			view.setOnItemClickListener(this);
		}
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		backMethod();
		tagGroup.LastAbsPageShow(new Body_ShopChioce.Choice(row, ids[position], names[position]));
	}
}
