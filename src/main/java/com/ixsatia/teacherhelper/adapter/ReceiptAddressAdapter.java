/*
 * Lists delivery addresses as SelectItem rows with a name, the address, a phone number, a
 * selection radio image and an edit icon. Tapping edit serializes that row's SelectItem into a
 * Bundle under "addr" and starts ChangeAddrActivity. setAddresses swaps in a new list and
 * refreshes the view.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatia.teacherhelper.ChangeAddrActivity;
import com.ixsatia.teacherhelper.R;

import java.io.Serializable;
import java.util.List;

public final class ReceiptAddressAdapter extends BaseAdapter {

	private List<SelectItem> addresses;
	private Context context;

	public ReceiptAddressAdapter(Context context, List<SelectItem> objects) {
		this.context = context;
		this.addresses = objects;
	}

	public void setAddresses(List<SelectItem> objects) {
		this.addresses = objects;
		notifyDataSetChanged();
	}

	public int getCount() {
		return addresses.size();
	}

	public Object getItem(int position) {
		return addresses.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView name;
		TextView addressDetail;
		TextView phone;
		ImageView checkIcon;
		ImageView editIcon;

		/**
		 * The holder tags itself onto the view, which is why getView can discard the new instance
		 * and read it back with getTag.
		 */
		public ViewHolder(View view) {
			this.name = (TextView) view.findViewById(R.id.textView_addr_name);
			this.addressDetail = (TextView) view.findViewById(R.id.textView_addr_addrdetail);
			this.phone = (TextView) view.findViewById(R.id.textView_addr_phone);
			this.checkIcon = (ImageView) view.findViewById(R.id.list_item_chose_diagnosis_iv);
			this.editIcon = (ImageView) view.findViewById(R.id.iv_addr_write);
			view.setTag(this);
		}
	}

	public View getView(final int position, View conView, ViewGroup parent) {
		View view = conView;
		if (view == null) {
			view = View.inflate(context, R.layout.place_of_receipt_adapter, null);
			new ViewHolder(view);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		// A new listener is attached on every bind so that it captures this row's position; it
		// looks the item up only when tapped, so it uses whatever list is current at that moment.
		holder.editIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				Bundle localBundle = new Bundle();
				// The item is cast to Serializable for the extra, so SelectItem must implement
				// Serializable.
				localBundle.putSerializable("addr", (Serializable) addresses.get(position));
				context.startActivity(new Intent(context, ChangeAddrActivity.class).putExtras(localBundle));
			}
		});
		SelectItem select = addresses.get(position);
		if (select.selected) {
			holder.checkIcon.setImageResource(R.drawable.radiobutton_checked);
		} else {
			holder.checkIcon.setImageResource(R.drawable.radiobutton_uncheck);
		}
		holder.name.setText(select.title);
		// Subtitle and detail are joined with no separator between them.
		holder.addressDetail.setText(select.subtitle + select.detail);
		holder.phone.setText(select.extra);
		return view;
	}
}
