/*
 * Shows a bottom grid of share targets for one KnowledgeForWeb item and runs the chosen action.
 * The actions are toggling collection through the caller's listener, copying the URL, or sending
 * share parameters to a ShareSDK platform. showShare must run before any grid tap, because it
 * stores the item and rebuilds the Bean list whose id strings the click handler parses back into
 * its switch index. ShareSDK results come back through the three PlatformActionListener methods,
 * which pack a what code into a Message and pass it with this dialog to com.mob.tools.c.k.a.
 * handleMessage reads that code to show a toast and, on success, raises the praise count reported
 * to the caller.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalvibex.baselibrary.ui.BottomDialog;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.MyApplication;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.IconTextAdapter;
import com.ixsatia.teacherhelper.bean.Bean;
import com.ixsatia.teacherhelper.bean.KnowledgeForWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ShareDialog extends BottomDialog implements
		Handler.Callback, PlatformActionListener {
    private GridView gridView;
    private IconTextAdapter adapter;
	private List<Bean> items;
	private KnowledgeForWeb knowledge;
	/**
	 * itemIcons and itemLabels are parallel arrays read at the same index i, and i becomes the
	 * Bean id String.valueOf(i) that the click switch maps back to an action, so their order must
	 * match the case numbers. Slot 0 is rewritten by showShare from the collected state.
	 */
	private int[] itemIcons = { R.drawable.icon_collect, R.drawable.icon_copy,
            R.drawable.icon_sms, R.drawable.icon_sina, R.drawable.icon_qq, R.drawable.icon_qq_space, R.drawable.icon_wechat, R.drawable.icon_wechat_friend};
    private int[] itemLabels = { R.string.cancel_collection, R.string.copy_url,
            R.string.sms, R.string.sina, R.string.QQ, R.string.QZone, R.string.wechat, R.string.wechat_friend};
	private Context context;
	/**
	 * When this is null, showShare leaves the collect entry out of the grid.
	 */
	private OnCollectListener collectListener;
    private OnPraiseChangeListener praiseListener;

    public interface OnPraiseChangeListener {
        public void onPraiseChanged(Long praiseCount);
    }

    public interface OnCollectListener {
		public void onCollect();
	}

	/**
	 * The grid's entries are filled later by showShare, which hands its rebuilt list to
	 * adapter.updateItems; the constructor only inflates d_share and wires the grid tap and the
	 * cancel button.
	 */
	public ShareDialog(Context context, OnCollectListener collectListener, OnPraiseChangeListener praiseListener) {
		super(context);
		this.context = context;
		this.collectListener = collectListener;
        this.praiseListener = praiseListener;
		View dialogView = LayoutInflater.from(this.context).inflate(
				R.layout.d_share, null);
		setContentView(dialogView);
		gridView = (GridView) dialogView.findViewById(R.id.d_share_gv);
		adapter = new IconTextAdapter(this.context, items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The action is chosen from bean.id, not from position, because without a collect
				// listener the grid starts at index 1: position 0 then holds id "1", the copy-URL
				// entry.
				Bean bean = items.get(position);
				String id_str = bean.id;
				if (!TextUtils.isEmpty(id_str)) {
					int index = -1;
					try {
						// A non-numeric id throws NumberFormatException, which the catch below
						// logs; dismiss is then skipped and the dialog stays open, as it does for
						// any exception thrown inside the cases.
						index = Integer.parseInt(id_str);
						switch (index) {
						case 0:
							if (collectListener != null)
								collectListener.onCollect();
							break;
						case 1:
							ClipboardManager cb = (ClipboardManager) MyApplication.getInstance().
									getSystemService(Context.CLIPBOARD_SERVICE);
							// The link goes through the android.text ClipboardManager taken from
							// the application instance rather than from this dialog's context.
							cb.setText(knowledge.url);
							ToastUtil.showShortToast(ShareDialog.this.context, R.string.copy_to_clipboard);
							break;
                        case 2:
                            Platform.ShareParams smsParams = new Platform.ShareParams();
                            // The SMS body joins title, a dash and the app name, then appends the
                            // URL with no separator, so title T and URL U give "T-<app name>U".
                            smsParams.setText(knowledge.title + "-" + context.getString(R.string.app_name) + knowledge.url);
                            Platform sms = ShareSDK.getPlatform (ShortMessage.NAME);
                            sms.setPlatformActionListener (ShareDialog.this);
                            sms.share(smsParams);
                            break;
                        case 3:
                            Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
                            SinaWeibo.ShareParams sinaParams = new SinaWeibo.ShareParams();
                            // A desc longer than 100 characters is cut to its first 100, so a
                            // 250-character desc keeps characters 0 to 99. A null or empty desc
                            // adds nothing.
                            String shortText = TextUtils.isEmpty(knowledge.desc) ? "" : knowledge.desc.length() <= 100 ? knowledge.desc : knowledge.desc.substring(0, 100);
                            // The Weibo text puts "title-app name" inside 【】, then the trimmed
                            // description, then the URL, with the item image attached by URL.
                            sinaParams.setText("【" + knowledge.title + "-" + context.getString(R.string.app_name) + "】" + shortText + knowledge.url);
                            sinaParams.setImageUrl(knowledge.image);
                            sina.setPlatformActionListener(ShareDialog.this);
                            sina.share(sinaParams);
                            break;
                        case 4:
                            Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
                            QQ.ShareParams qqParams = new QQ.ShareParams();
                            qqParams.setTitle(knowledge.title + "-" + context.getString(R.string.app_name));
                            // For QQ the title is a link to knowledge.url and the full, untrimmed
                            // description is the body text.
                            qqParams.setTitleUrl(knowledge.url);
                            qqParams.setText(knowledge.desc);
                            qqParams.setImageUrl(knowledge.image);
                            qq.setPlatformActionListener(ShareDialog.this);
                            qq.share(qqParams);
                            break;
                        case 5:
                            Platform.ShareParams spaceParams = new Platform.ShareParams();
                            spaceParams.setTitle(knowledge.title + "-" + context.getString(R.string.app_name));
                            spaceParams.setTitleUrl(knowledge.url); // 标题的超链接
                            spaceParams.setText(knowledge.desc);
                            spaceParams.setImageUrl(knowledge.image);
                            // QZone also gets a site name from default_home_title and a fixed site
                            // URL in addition to the title link, text and image.
                            spaceParams.setSite(context.getString(R.string.default_home_title));
                            spaceParams.setSiteUrl("http://www.school.example");
                            Platform space = ShareSDK.getPlatform(QZone.NAME);
                            space.setPlatformActionListener(ShareDialog.this); // 设置分享事件回调
                            space.share(spaceParams);
                            break;
                        case 6:
                            Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
                            WechatMoments.ShareParams wechatParams = new WechatMoments.ShareParams();
                            // SHARE_WEBPAGE makes the post a link to knowledge.url. This case
                            // builds WechatMoments.ShareParams for the Wechat platform and sets no
                            // image, while case 7 adds knowledge.image.
                            wechatParams.setShareType(Platform.SHARE_WEBPAGE);
                            wechatParams.setUrl(knowledge.url);
                            wechatParams.setText(knowledge.desc);
                            wechatParams.setTitle(knowledge.title + "-" + context.getString(R.string.app_name));
                            wechat.setPlatformActionListener(ShareDialog.this);
                            wechat.share(wechatParams);
                            break;
                        case 7:
                            Platform wechatMoments = ShareSDK.getPlatform(context, WechatMoments.NAME);
                            WechatMoments.ShareParams wechatMomentsParams = new WechatMoments.ShareParams();
                            wechatMomentsParams.setShareType(Platform.SHARE_WEBPAGE);
                            wechatMomentsParams.setUrl(knowledge.url);
                            wechatMomentsParams.setText(knowledge.desc);
                            wechatMomentsParams.setTitle(knowledge.title + "-" + context.getString(R.string.app_name));
                            wechatMomentsParams.setImageUrl(knowledge.image);
                            wechatMoments.setPlatformActionListener(ShareDialog.this);
                            wechatMoments.share(wechatMomentsParams);
                            break;
						default:
							break;
						}
						// Runs for every parsed index, the default case included. Share results
						// arrive later through the listener methods, which still read this
						// dialog's knowledge and context after it is dismissed.
						dismiss();
					} catch (Exception e) {
						Logger.logThrowable(e);
					}
				}

			}
		});
		dialogView.findViewById(R.id.d_share_cancel).setOnClickListener(this);
	}

	/**
	 * Reuses the same items list object, clearing it rather than replacing it, and keeps data as
	 * knowledge for the click cases and for the praise update in handleMessage.
	 */
	public void showShare(KnowledgeForWeb data) {
		knowledge = data;
		if (items == null) {
			items = new ArrayList<Bean>();
		} else {
			items.clear();
		}
		// Without a collect listener the loop starts at 1 and yields 7 entries with ids "1" to
		// "7". With one it yields 8 entries with ids "0" to "7".
		if (collectListener == null) {
			for (int i = 1; i < itemIcons.length; i++) {
				Bean bean = new Bean();
				bean.Id = itemIcons[i];
				bean.id = String.valueOf(i);
				bean.text = context.getString(itemLabels[i]);
				items.add(bean);
			}
		} else {
			// Only isCollected equal to 1 shows the cancel-collection label with the uncollect
			// icon; every other value shows the collect label and icon. Because the arrays are
			// fields, slot 0 keeps this choice until the next showShare call overwrites it.
			if (knowledge.isCollected == 1L) {
				itemLabels[0] = R.string.cancel_collection;
				itemIcons[0] = R.drawable.icon_uncollect;
			}
			else {
				itemLabels[0] = R.string.collection;
				itemIcons[0] = R.drawable.icon_collect;
			}
			for (int i = 0; i < itemIcons.length; i++) {
				Bean bean = new Bean();
				bean.Id = itemIcons[i];
				bean.id = String.valueOf(i);
				bean.text = context.getString(itemLabels[i]);
				items.add(bean);
			}
		}
		adapter.updateItems(items);
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.d_share_cancel:
			dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * The what codes are set by the listener methods below: 1 is error, 2 is complete, 3 is
	 * cancel. A success adds one to praiseNum and reports it to the listener. A cancel only shows
	 * its toast.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
            case 1://失败提醒
                ToastUtil.showShortToast(context, R.string.ssdk_oks_share_failed);
                break;
            case 2://成功分享
                ToastUtil.showShortToast(context, R.string.ssdk_oks_share_completed);
                // This changes the same KnowledgeForWeb object passed to showShare, so the
                // caller's object also holds the new count. For example, 4 becomes 5 before
                // onPraiseChanged(5) is called.
                knowledge.praiseNum += 1L;
                if (praiseListener != null)
                    praiseListener.onPraiseChanged(knowledge.praiseNum);
                break;
            case 3://取消分享
                ToastUtil.showShortToast(context, R.string.ssdk_oks_share_canceled);
                break;
		}
		// Returning false tells the Handler the message was not fully handled, so its own
		// handleMessage also receives it.
		return false;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// what 3 selects the cancel branch of handleMessage; arg2 carries the action code from
		// ShareSDK and obj the platform.
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = arg0;
		com.mob.tools.c.k.a(msg, this);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// what 2 selects the success branch, which toasts and raises praiseNum; the result map
		// arg2 is not forwarded.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg0;
		com.mob.tools.c.k.a(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Unlike the other two callbacks, obj here is the Throwable rather than the platform. The
		// error is printed and its message logged before the message is passed on.
		arg2.printStackTrace();
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 2;
		msg.arg2 = arg1;
		msg.obj = arg2;
        Logger.error(arg2.getMessage());
		com.mob.tools.c.k.a(msg, this);
	}
}
