/*
 * Renders each ChargeDetail as a list row with its title, the points spent shown as a negative
 * amount, the exchange date and, for commodity type 5 only, a formatted phone number. A row view
 * is inflated only when none is passed in for reuse, and its ChargeDetailHolder is stored as the
 * view tag so later binds skip the view lookups. The constructor gives the base class null as its
 * initial data.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.ChargeDetail;

public final class ChargeDetailAdapter extends BaseListAdapter<ChargeDetail> {
    public ChargeDetailAdapter(Context context) {
        super(context, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChargeDetailHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_charge_detail, null);
            holder = new ChargeDetailHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChargeDetailHolder) convertView.getTag();
        }

        holder.title.setText(items.get(position).getCommodityTitle());
        // The points are prefixed with a minus sign, so a value of 20 displays as "-20".
        holder.cost.setText("-" + items.get(position).getCommodityPoints());

        ChargeDetail mChargeDetail = items.get(position);
        // Only commodity type 5 shows the phone line. Other types use INVISIBLE rather than GONE,
        // so the row keeps the space the line would take.
        if (mChargeDetail.getCommodityType() == 5) {
            holder.chargePhone.setVisibility(View.VISIBLE);
            String phone = mChargeDetail.getPhone();
            // A number longer than 7 characters is split 3-4-rest, so "12345678901" becomes "123
            // 4567 8901". Shorter numbers are shown unchanged. A null phone would throw here.
            if (phone.length() > 7) {
                phone = phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, phone.length());
            }
            holder.chargePhone.setText(String.format(context.getString(R.string.charge_phone_format), phone));
        } else {
            holder.chargePhone.setVisibility(View.INVISIBLE);
        }

        holder.time.setText(items.get(position).getExchangeDate());

        return convertView;
    }

    /**
     * Caches the four TextViews of item_charge_detail so that a recycled row does not repeat
     * findViewById.
     */
    final class ChargeDetailHolder {
        TextView title;
        TextView cost;
        TextView chargePhone;
        TextView time;

        public ChargeDetailHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_title);
            cost = (TextView) view.findViewById(R.id.tv_cost);
            chargePhone = (TextView) view.findViewById(R.id.tv_charge_phone);
            time = (TextView) view.findViewById(R.id.tv_time);
        }
    }

}
