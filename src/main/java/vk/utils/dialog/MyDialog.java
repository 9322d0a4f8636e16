/*
 * Builds and shows custom-layout dialogs: confirm with two buttons, alert with one, and
 * single-choice lists, either plain or with a radio mark from MyDialogAdapter. The short overloads
 * fill in defaults (cancelable true, the custom_alert_ok text, the app label as title, the list
 * min-width dimension) and delegate to a full overload. Each full overload inflates its layout,
 * sets a transparent window background and DialogAnimation3, wires clicks so the action runs
 * before dismiss, shows the dialog and returns it. Any exception thrown while building is logged
 * and becomes a null return, so callers must check for null.
 */
package vk.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import vk.utils.R;

public class MyDialog {
	//Hien thi dialog xac nhan voi listener
	public static Dialog comfirm(final Context context, String title, String buttonTextOk,String buttonTextNo,final Runnable okAction,boolean cancelable){
		return comfirm(context, title, buttonTextOk, buttonTextNo, okAction, null, cancelable);
	}
	/**
	 * Defaults to no No-action and cancelable true.
	 */
	public static Dialog comfirm(final Context context, String title, String buttonTextOk,String buttonTextNo,final Runnable okAction){
		return comfirm(context, title, buttonTextOk, buttonTextNo, okAction, null,true);
	}
	/**
	 * Defaults cancelable to true.
	 */
	public static Dialog comfirm(final Context context, String title, String buttonTextOk,String buttonTextNo,final Runnable okAction,final Runnable noAction){
		return comfirm(context, title, buttonTextOk, buttonTextNo, okAction, noAction,true);
	}
	/**
	 * Full confirm: okAction must be non-null because the OK click runs it without a check, while
	 * noAction may be null.
	 */
	public static Dialog comfirm(final Context context, String title, String buttonTextOk,String buttonTextNo,final Runnable okAction,final Runnable noAction,boolean cancelable){
		try{
			final Dialog customDialog = new Dialog(context);
			// Must come before setContentView, since requesting a window feature after content is
			// set throws, and the catch would turn that into null.
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setContentView(R.layout.custom_dialog_confirm);
			// Color 0 is fully transparent ARGB, so only the layout's own background is drawn.
			customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			customDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation3;
			// Back always cancels; the cancelable parameter only decides whether a touch outside
			// also cancels.
			customDialog.setCancelable(true);
			customDialog.setCanceledOnTouchOutside(cancelable);
			

			((TextView) customDialog.findViewById(R.id.textview_dialog_title)).setText(title);
			// The layout must contain btnOk and btnNo, because a missing view leads to a
			// NullPointerException that the catch turns into a null return.
			final Button btnOk=(Button)customDialog.findViewById(R.id.btnOk);
			final Button btnNo=(Button)customDialog.findViewById(R.id.btnNo);
			btnOk.setText(buttonTextOk);
			btnNo.setText(buttonTextNo);
			
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Runs before dismiss, so if okAction throws the dialog stays open.
					okAction.run();
					customDialog.dismiss();
				}
			});
			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// noAction is optional, and No closes the dialog either way.
					if(noAction!=null){
						noAction.run();
					}
					customDialog.dismiss();
				}
			});
			customDialog.show();
			return customDialog;
		}catch(Exception e){
			Log.e("MyDialog","Error mydialog :"+ e.getMessage());	
		}
		
		return null;
	}
	//Hien thi dialog xac nhan voi listener
		public static Dialog comfirm(final Context context, String title, String buttonTextOk,String buttonTextNo,final Runnable okAction,final Runnable noAction,boolean cancelable,final Runnable cancelAction){
			try{
				// Same build as the seven-argument overload, plus an optional cancel hook.
				final Dialog customDialog = new Dialog(context);
				customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customDialog.setContentView(R.layout.custom_dialog_confirm);
				customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				customDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation3;
				customDialog.setCancelable(true);
				customDialog.setCanceledOnTouchOutside(cancelable);
				

				((TextView) customDialog.findViewById(R.id.textview_dialog_title)).setText(title);
				final Button btnOk=(Button)customDialog.findViewById(R.id.btnOk);
				final Button btnNo=(Button)customDialog.findViewById(R.id.btnNo);
				btnOk.setText(buttonTextOk);
				btnNo.setText(buttonTextNo);
				
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						okAction.run();
						customDialog.dismiss();
					}
				});
				btnNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(noAction!=null){
							noAction.run();
						}
						customDialog.dismiss();
					}
				});
				// A null cancelAction leaves no cancel listener. Back or a touch outside cancels; OK and No
				// only dismiss.
				if(cancelAction!=null){
					customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
								cancelAction.run();
						}
					});
				}
				customDialog.show();
				return customDialog;
			}catch(Exception e){
				Log.e("MyDialog","Error mydialog :"+ e.getMessage());	
			}
			
			return null;
		}
	//Hien thi dialog thong bao
	public static Dialog alert(final Context context, String message,String buttonTextOk,boolean cancelable){
		try{
			final Dialog customDialog = new Dialog(context);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setContentView(R.layout.custom_dialog_alert);
			customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			customDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation3;
			customDialog.setCancelable(true);
			customDialog.setCanceledOnTouchOutside(cancelable);
			
			((TextView) customDialog.findViewById(R.id.textview_dialog_title)).setText(message);		
			// Uses the btnOk and textview_dialog_title ids from custom_dialog_alert, and the
			// message goes into the title view.
			Button button=(Button)customDialog.findViewById(R.id.btnOk);
			
			button.setText(buttonTextOk);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// In this overload the OK button only closes the dialog; no action is
					// attached.
					customDialog.dismiss();
				}
			});
			customDialog.show();
			return customDialog;
		}catch(Exception e){
			Log.e("MyDialog","Error mydialog :"+ e.getMessage());	
		}
		
		return null;
	}
	//Hien thi dialog thong bao
	public static Dialog alert(final Context context, String message,String buttonTextOk,boolean cancelable,final Runnable doneAction){
		try{
			final Dialog customDialog = new Dialog(context);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setContentView(R.layout.custom_dialog_alert);
			customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			customDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation3;
			customDialog.setCancelable(true);
			customDialog.setCanceledOnTouchOutside(cancelable);
			
			((TextView) customDialog.findViewById(R.id.textview_dialog_title)).setText(message);		
			Button button=(Button)customDialog.findViewById(R.id.btnOk);
			
			button.setText(buttonTextOk);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					customDialog.dismiss();
				}
			});
			customDialog.show();
			// Attached after show, which still works because it only matters at dismissal. It
			// fires for OK, Back, a touch outside when allowed and any other dismiss call, so
			// doneAction runs however the alert closes.
			customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(doneAction!=null){
						doneAction.run();
					}					
				}
			});
			return customDialog;
		}catch(Exception e){
			Log.e("MyDialog","Error mydialog :"+ e.getMessage());	
		}
		
		return null;
	}
	public static Dialog alert(Context context, String message) {
		// The button text comes from the custom_alert_ok string resource, and cancelable defaults
		// to true.
		return alert(context, message,context.getString(R.string.custom_alert_ok),true);
	}
	public static Dialog alert(Context context, String message,boolean cancelable) {
		return alert(context, message,context.getString(R.string.custom_alert_ok),cancelable);
	}
	public static Dialog alert(Context context, String message,String buttonTextOk) {
		return alert(context, message,buttonTextOk,true);
	}
	//Hien thi dialog list voi listener
	public static Dialog listDialog(final Context context, String[] items,final OnListItemSelectedListener itemSelectedListener,boolean cancelable){
		// The title defaults to the string behind the application's label resource id.
		return listDialog(context, context.getString(context.getApplicationInfo().labelRes), items,itemSelectedListener,cancelable);
	}
	public static Dialog listDialog(final Context context, String[] items,final OnListItemSelectedListener itemSelectedListener,int dialogWidth){
		return listDialog(context, context.getString(context.getApplicationInfo().labelRes), items,itemSelectedListener,dialogWidth);
	}
	public static Dialog listDialog(final Context context, String[] items,final OnListItemSelectedListener itemSelectedListener){
		return listDialog(context, context.getString(context.getApplicationInfo().labelRes), items,itemSelectedListener,true);
	}
	//Hien thi dialog list voi listener
	public static Dialog listDialog(final Context context,String title, String[] items,final OnListItemSelectedListener itemSelectedListener){
		return listDialog(context, title, items,itemSelectedListener,true);
	}
	public static Dialog listDialog(final Context context,String title, String[] items,final OnListItemSelectedListener itemSelectedListener,boolean cancelable){
		// The default width is the custom_dialog_list_minwidth dimension in pixels, which the full
		// overload then doubles.
		int dialogWidth=context.getResources().getDimensionPixelSize(R.dimen.custom_dialog_list_minwidth);
		return listDialog(context, title, items,itemSelectedListener,dialogWidth,cancelable);
	}
	public static Dialog listDialog(final Context context,String title, String[] items,final OnListItemSelectedListener itemSelectedListener,int dialogWidth){
		return listDialog(context, title, items,itemSelectedListener,dialogWidth,true);
	}
	public static Dialog listDialog(final Context context,String title, String[] items,final OnListItemSelectedListener itemSelectedListener,int dialogWidth,boolean cancelable){
		try{
			final Dialog customDialog = new Dialog(context);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setContentView(R.layout.custom_dialog_list);
			customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			customDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation3;
			customDialog.setCancelable(true);
			customDialog.setCanceledOnTouchOutside(cancelable);
			// The window width becomes twice the given pixels, so 300 gives 600. ArrayAdapter with
			// only a row resource needs custom_dialog_list_row to have a TextView as its root.
			customDialog.getWindow().getAttributes().width=dialogWidth*2;//witdth nhan doi cho dialog dai ra
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,R.layout.custom_dialog_list_row, items);
			((TextView) customDialog.findViewById(R.id.text_dialog_title)).setText(title);
			ListView listView=(ListView)customDialog.findViewById(R.id.lvItem);
			listView.setAdapter(arrayAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// Passing null to the varargs makes otherData itself a null array, not an
					// empty one, so listeners must not read its length. position is the index into
					// items.
					itemSelectedListener.run(position, null);
					customDialog.dismiss();
				}
			});  
			customDialog.show();
			return customDialog;
		}catch(Exception e){
			Log.e("MyDialog","Error mydialog :"+ e.getMessage());	
		}
		
		return null;
	}
	/**
	 * Dismisses only when the dialog is non-null, so it accepts the null these builders return on
	 * failure.
	 */
	public static void close(Dialog dialog) {
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	/**
	 * Defaults cancelable to true.
	 */
	public static Dialog listDialogRadio(final Context context,String title, String[] items,final OnListItemSelectedListener itemSelectedListener,int dialogWidth,int checkedPosition){
		return listDialogRadio(context, title, items, itemSelectedListener, dialogWidth,true,checkedPosition);
	}
	public static Dialog listDialogRadio(final Context context,String title, String[] items,final OnListItemSelectedListener itemSelectedListener,int dialogWidth,boolean cancelable,int checkedPosition){
		try{
			final Dialog customDialog = new Dialog(context);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setContentView(R.layout.custom_dialog_list);
			customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			customDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation3;
			customDialog.setCancelable(true);
			customDialog.setCanceledOnTouchOutside(cancelable);
			customDialog.getWindow().getAttributes().width=dialogWidth*2;//witdth nhan doi cho dialog dai ra
			// The adapter marks only checkedPosition; a tap does not move the mark but reports the
			// index and closes the dialog.
			MyDialogAdapter arrayAdapter = new MyDialogAdapter(context,items,checkedPosition);
			((TextView) customDialog.findViewById(R.id.text_dialog_title)).setText(title);
			ListView listView=(ListView)customDialog.findViewById(R.id.lvItem);
			listView.setAdapter(arrayAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					itemSelectedListener.run(position, null);
					customDialog.dismiss();
				}
			});  
			customDialog.show();
			return customDialog;
		}catch(Exception e){
			Log.e("MyDialog","Error mydialog :"+ e.getMessage());	
		}
		
		return null;
	}

}
