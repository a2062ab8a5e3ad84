/*
 * City selection screen. show() inflates the layout once and attaches it to the parent view.
 * handle() then takes a parsed CityStyle_List and fills two controls: a ListView whose rows are
 * labelled groups of clickable city TextViews, and an AutoCompleteTextView built from a flat copy
 * of every city. A tapped city and a picked suggestion both reach backValue, which detaches the
 * view through backMethod and hands a CityResult to the previous page through tagGroup. handle
 * must run after show, because handleCityStyle_List uses the view and listView that show sets.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.parser.style_parser_1_1.hotcity.City;
import com.torbenix.parser.style_parser_1_1.hotcity.CityStyle;
import com.torbenix.parser.style_parser_1_1.hotcity.CityStyle_List;
import com.torbenix.tool.Tool;

import java.util.ArrayList;
import java.util.Arrays;

import org.zalrorix.framework.entity.BaseEntity;

/************************************************************************
 * <p><b>类描述:城市选择界面</b></p>
 *************************************************************************/
public class Body_ShopChoice_City extends AbsBodyView{
	
	
	//主布局
	private View view=null;
	//ListView
	private ListView listView=null;
	//适配器
	private ListViewAdapter listAdapter=null;
	//城市名称的颜色
	private int cityColor=0;
	//输入框相关
	private String[] autoName=null;
	/**
	 * autoName, autoId and autoPyIndex are parallel arrays, so one index points to the same city
	 * in all three.
	 */
	private String[] autoId=null;
	private String[] autoPyIndex=null;
	@Override
	public void handle(BaseEntity baseEntity) {
		// A null entity, or any entity that is not a CityStyle_List, is ignored.
		if(baseEntity==null)return;
		if(baseEntity instanceof CityStyle_List){
			//handleCityStyle_List
			handleCityStyle_List(baseEntity);
		}
	}

	/************************************************************************
	 * <p>Description:CityStyle_List解析结果处理 </p>
	 * <p>Class:Body_ShopChoice_City</p>
	 * @param baseEntity
	 * void
	 *************************************************************************/
	private void handleCityStyle_List(BaseEntity baseEntity){
		CityStyle_List cityStyle_List=(CityStyle_List)baseEntity;
		//初始化适配器
		if(listAdapter==null){
			// The adapter is reused while the view lives. backMethod nulls it, so the next data
			// after a reopen gets a new adapter.
			listAdapter=new ListViewAdapter();
		}
		//setValues
		listAdapter.setCityStyle_List(cityStyle_List);
		//setAdapter
		listView.setAdapter(listAdapter);
		//notifyDataSetChanged
		listAdapter.notifyDataSetChanged();
		// The arrays must be filled before the ArrayAdapter below reads autoName. A new suggestion
		// adapter is built on every call.
		this.initAutoData(cityStyle_List);
        AutoCompleteTextView autoText=(AutoCompleteTextView)view.findViewById(R.id.input);
        ArrayAdapter<String>  adapter = new ArrayAdapter<String>(activity, R.layout.auto_listitem, autoName);
        autoText.setAdapter(adapter);         
        autoText.setOnItemClickListener(autoListener);
	}
	private AdapterView.OnItemClickListener autoListener=new AdapterView.OnItemClickListener(){    
        @Override    
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //position refers to the filtered suggestions, map it back to the full arrays
            int index=Arrays.asList(autoName).indexOf(parent.getItemAtPosition(position));
            // Suggestion positions index the filtered list, so the chosen text is looked up in the
            // full array; for example, suggestion 0 may be autoName[5]. With duplicate names,
            // indexOf returns the first match, so that city's id and py_index are used.
            if(index<0)index=position;
            backValue(autoName[index],autoId[index],autoPyIndex[index]);
        }    
	};  
	//返回上一个界面,便于获得选择结果
	private void backValue(String name,String id,String index){
		// The result is filled before backMethod removes this view, and it is handed to the
		// previous page only after that removal.
		CityResult result=new CityResult();
		//存储当前城市信息,便于回传
		result.id=id;
		result.name=name;
		result.py_index=index;
		//模拟退出当前界面
		this.backMethod();
		//回传且显示
		tagGroup.LastAbsPageShow(result);
	}
	private void initAutoData(CityStyle_List cityStyle_List){
        // Cities are flattened in group order. For example, groups of 3 and 2 cities give indexes
        // 0–2 and 3–4. An empty list gives zero-length arrays and no suggestions.
        ArrayList<City> cityList=new ArrayList<City>();
        //组合所有城市信息
        for(int i=0;i<cityStyle_List.getCityStyle().size();i++){
            CityStyle cityStyle=(CityStyle)cityStyle_List.getCityStyle().get(i);
            for(int t=0;t<cityStyle.getCity().size();t++){
                cityList.add((City)cityStyle.getCity().get(t));
            }
        }
        //初始化
        autoName=new String[cityList.size()];
        autoId=new String[autoName.length];
        autoPyIndex=new String[autoName.length];
        for(int i=0;i<autoName.length;i++){
            autoName[i]=cityList.get(i).getCityName();
            autoId[i]=cityList.get(i).getCityId();
            autoPyIndex[i]=cityList.get(i).getPy_index();
        }
	}
	/********************************************************
	 *<p>Title:回传信息类</p>
	 *<p>Description:返回信息信息和回传值相关</p>
	 *******************************************************/
	public class CityResult extends BaseEntity{
		//城市名称
		String name=null;
		//城市id
		String id=null;
		String py_index=null;
	}
	
	
	/************************************************************************
	 * <p>Description:视图返回前的必须操作 </p>
	 * <p>Class:Body_ShopChoice_City</p>
	 * void
	 *************************************************************************/
	@Override
	public void backMethod() {
		//移除对应的view
		((RelativeLayout)bodyParentView).removeView(view);
		//清除变量
		view=null;
		// Only these three fields are cleared. The suggestion arrays and cityColor stay until the
		// next handle call replaces them.
		listView=null;
		listAdapter=null;
	}
	/************************************************************************
	 * <p>Description:视图打开前需处理的操作 </p>
	 * <p>Class:Body_ShopChoice_City</p>
	 * void
	 *************************************************************************/
	@Override
	public void show() {
		// Inflation happens only on the first show or after backMethod. In other cases the
		// existing view is added again.
		if(view==null){
			//初始化view
			view=activity.getLayoutInflater().inflate(R.layout.body_shopchioce_city, null);
			// cityColor is set here, so city rows created before the first show would get colour
			// 0.
			cityColor=activity.getResources().getColor(R.drawable.list_title_color);
			//获取listView控件并绑定
			listView=(ListView)view.findViewById(R.id.list_view);
		}
		//隐藏底部工具栏
		tagGroup.setVisibility(View.GONE);
		//清除所有的View图层
		super.removeAllView_Map();
		//显示view
		((RelativeLayout)bodyParentView).addView(view);
	}

	@Override
	public View getView() {
		// Returns null before show and after backMethod.
		return view;
	}
	
	
	
	/********************************************************
	 *<p>Title:ListView适配器</p>
	 *<p>Description:ListView适配器</p>
	 *******************************************************/
	private class ListViewAdapter extends BaseAdapter{
		/********************************************************
		 *变量：CityStyle_List类型的list
		 *用途：用于存储解析后的数据的列表<br>
		 *特殊处理：---
		 *******************************************************/
		private CityStyle_List list=null;
		/************************************************************************
		 * <p>Description:设置数据值 </p>
		 * <p>Class:Body_ShopChoice_City.ListViewAdapter</p>
		 * @param cityStyle_List
		 * void
		 *************************************************************************/
		public void setCityStyle_List(CityStyle_List cityStyle_List){
			// Only a reference is kept, and getCount and getView read it on each call.
			this.list=cityStyle_List;
		}
		@Override
		public int getCount() {
			// One row per city group, not per city; the count is 0 until data is set.
			return list==null?0:list.getCityStyle().size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0 for every position, because clicks are
			// handled by each city view's own listener.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		private TextView createCityItem(String name,String id,String py_index){
			TextView city=new TextView(activity);
			city.setText(name);
			// The tag joins id and py_index with ";" so the click handler can split them again;
			// for example, id "12" and py_index "b" give "12;b".
			city.setTag(id+myChar+py_index);
			city.setTextSize(16);
			city.setTextColor(cityColor);
			city.setPadding(15, 15, 0, 15);
			city.setOnClickListener(cityClick);
			return city;
		}
		
		private final String myChar=";";
		
		private View.OnClickListener cityClick=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取cityName
				String cityName=((TextView)v).getText().toString();
				//获得cityId
				String[] temp=((String)v.getTag()).split(myChar);
				// split drops trailing empty strings, so an empty py_index gives "12;", which
				// splits to one element. That case, or a ";" inside a value, returns the city with
				// an empty id and py_index.
				if(temp.length!=2){
					backValue(cityName, "", "");
				}else{
					backValue(cityName, temp[0], temp[1]);
				}
			}
		};
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when convertView is null; a recycled row is refilled with the
			// city group for the new position.
			if(convertView==null){
				convertView=activity.getLayoutInflater().inflate(R.layout.body_shopchioce_city_item, null);
			}
				//获取气泡数据
				CityStyle cityStyle=(CityStyle)list.getCityStyle().get(position);
				TextView tagText=(TextView)convertView.findViewById(R.id.tagText);
				tagText.setText(cityStyle.getLable());
				//获取布局
				LinearLayout dataLayout=(LinearLayout)convertView.findViewById(R.id.dataLayout);
				// A recycled row still holds the previous group's city views, so they are removed
				// before this group's cities are added.
				dataLayout.removeAllViews();
				//遍历list中所有的对象,并将数据添加到view中
				for(int i=0;i<cityStyle.getCity().size();i++){
					City city=(City)cityStyle.getCity().get(i);
					dataLayout.addView(this.createCityItem(city.getCityName(), city.getCityId(), city.getPy_index()));
					//添加分隔线
					if(i!=cityStyle.getCity().size()-1){
						// Separators go only between cities, so n cities get n-1 lines.
						dataLayout.addView(Tool.getLineView(activity));
					}
				}
			return convertView;
		}
		
	}

}
