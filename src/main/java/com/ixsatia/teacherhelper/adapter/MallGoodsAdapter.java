/*
 * Binds each shop goods record to a row with a thumbnail, title, sales text, discount tag, price
 * fields and an order button. Status 1 drives the button's background, text and enabled state
 * together, and it also decides whether real prices or a placeholder are shown. Taps on the button
 * go to itemClickListener with the row position, so the caller maps the position back to its own
 * list.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.MallItemBean;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 商城商品列表适配器
 */
public final class MallGoodsAdapter extends BaseListAdapter<MallItemBean> {
	/**
	 * Set by the caller after construction and read only at tap time, so it may be assigned or
	 * changed after rows are bound; while it is null, taps do nothing.
	 */
	public ChargeClickListener itemClickListener;

	public MallGoodsAdapter(Context cx, List<MallItemBean> data) {
		super(cx, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.i_goods_items_new, null);
			holder = new GoodsHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GoodsHolder) convertView.getTag();
		}
		// The record is read from the base list by position, so the position must be below the
		// list size.
		MallItemBean temp = items.get(position);
		String biz_thumbnail = temp.getThumbnail();

        Glide.with(context).load(biz_thumbnail).apply(AppUtils.getImageOptions(true)).into(holder.logoView);

		holder.titleView.setText(temp.getCTitle());
		// Status 1 picks the enabled background and the order-now text. Any other status disables
		// the button, so its click listener never fires.
		holder.chargeButton.setBackground(AppUtils.getDrawable2(context, temp.getStatus() == 1 ? R.drawable.s_mall_bt_bg
				: R.drawable.s_mall_bt_unable_bg));
		holder.chargeButton.setText(temp.getStatus() == 1 ? R.string.charge_now : R.string.can_not_charge);
		holder.chargeButton.setEnabled(temp.getStatus() == 1);
		holder.soldView.setText(context.getString(R.string.has_charged) + temp.getBaseSales());
		// A recycled row may still show the previous discount tag, so the tag is hidden explicitly
		// when the name is empty.
		if (!TextUtils.isEmpty(temp.getDiscountTypeName())) {
			holder.discountView.setVisibility(View.VISIBLE);
			holder.discountView.setText(temp.getDiscountTypeName());
		} else {
			holder.discountView.setVisibility(View.GONE);
		}
		// The original price row is shown only for orderable goods that have a discount price.
		holder.originPriceView.setVisibility(temp.getStatus() == 1 && !TextUtils.isEmpty(temp.getDiscountPrice()) ? View.VISIBLE:View.GONE);
		// With a discount price, the main price shows that price and the struck-through row shows
		// the selling price; without one, the main price shows the selling price. When status is
		// not 1, each shown price becomes a question mark followed by the points suffix.
		if(!TextUtils.isEmpty(temp.getDiscountPrice())){
			holder.originPriceView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.priceView.setText(temp.getStatus()==1 ? temp.getDiscountPrice() + context.getString(R.string.points):"?" + context.getString(R.string.points));
			holder.originPriceView.setText(temp.getStatus() == 1 ? temp.getSellingPrice() + context.getString(R.string.points):"?" + context.getString(R.string.points));
		}else{
			holder.priceView.setText(temp.getStatus()==1 ? temp.getSellingPrice() + context.getString(R.string.points):"?" + context.getString(R.string.points));
		}
		// A new listener is made on every bind so that it captures this row's position rather than
		// the one a recycled view had before.
		holder.chargeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onChargeClick(position);
				}
			}
		});
		return convertView;
	}

	public final class GoodsHolder {
		ImageView logoView;
		TextView titleView;
		TextView priceView;
		TextView originPriceView;
		TextView chargeButton;
		TextView soldView;
		TextView discountView;

		GoodsHolder(View view) {
			logoView =  (ImageView) view.findViewById(R.id.riv_top_logo);
			titleView = (TextView) view.findViewById(R.id.tv_name);
			priceView = (TextView) view.findViewById(R.id.tv_price);
			originPriceView = (TextView) view.findViewById(R.id.tv_origin_price);
			chargeButton = (TextView) view.findViewById(R.id.tv_charge);
			soldView = (TextView) view.findViewById(R.id.tv_sold);
			discountView = (TextView) view.findViewById(R.id.tv_discort);
		}
	}

	public interface ChargeClickListener {
		/**
		 * 订购
		 */
		void onChargeClick(int position);
	}
}
