/*
 * Supplies rows for the radio list dialog, showing each item in a CheckedTextView from
 * custom_dialog_list_row_radio. A row is checked only at checkedPosition, which is fixed at
 * construction, and row ids are positions.
 */
package vk.utils.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import vk.utils.R;

public class MyDialogAdapter extends BaseAdapter{
	Context context;
	String[] items;
	int checkedPosition;
	public  MyDialogAdapter(Context context,String[] items,int checkedPosition){
		this.context=context;
		this.items=items;
		this.checkedPosition=checkedPosition;
	}
	@Override
	public int getCount() {
		return items.length;		
	}
	@Override
	public Object getItem(int position) {
		return items[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows keep their holder in the view tag, so inflation and lookup happen once per
		// row view.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.custom_dialog_list_row_radio, null);
			holder=new ViewHolder();
			holder.checkedText =(CheckedTextView)convertView.findViewById(R.id.chk);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		//check vi tri
		if(position==checkedPosition){
			holder.checkedText.setChecked(true);
		}else{
			holder.checkedText.setChecked(false);
		}
		holder.checkedText.setText((String)getItem(position));
		return convertView;
	}
	class ViewHolder{
		CheckedTextView checkedText;
	}
}
