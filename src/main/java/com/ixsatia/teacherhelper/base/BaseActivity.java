/*
 * Base screen for the app's activities. onCreate inflates a shared frame layout and can install a
 * custom title bar whose menu, back and close views send clicks to the overridable menu(), back()
 * and close(). It also looks up the error, loading, dim and content containers, which subclasses
 * fill through setView and toggle through the helper methods. It registers the activity with
 * AppContextProvider, listens for connectivity broadcasts while resumed, may show an unread guide
 * dialog after the first layout, and can ask for confirmation before exiting on Back.
 * titleBarEnabled must be set before super.onCreate.
 */
package com.ixsatia.teacherhelper.base;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalvibex.baselibrary.AppContextProvider;
import com.zalvibex.baselibrary.greendao.bean.GuildeBean;
import com.zalvibex.baselibrary.greendao.dao.GuildeBeanDao;
import com.zalvibex.baselibrary.manager.GuildeBeanManager;
import com.zalvibex.baselibrary.util.ActivityCodeMap;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.NetChangeReceiver;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.ConfirmDialog;
import com.zalvibex.baselibrary.widget.GuildeDialogFragment;
import com.zalvibex.baselibrary.widget.MenuView;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.PublishController;
import com.ixsatia.teacherhelper.util.RecordCacheHelper;

import java.util.List;

/**
 * Activity基础类
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener, NetChangeReceiver.OnNetChangeListener {

	/**
	 * Loading indicator looked up in onCreate; hideLoading sets it to GONE.
	 */
	protected View flowerView;
	protected MenuView menuView;

	/**
	 * Stays null when the title bar is disabled or the feature request fails, so callers must
	 * check it before use.
	 */
	public TextView titleView;

	protected MenuView backView;
	protected ImageView closeView;
	protected ViewGroup layoutContainer;

	/**
	 * Error-state views; showErrorState fills them and setErrorLayoutVisible shows or hides them.
	 */
	protected ViewGroup errorLayout;
	protected ViewGroup titleLayout;
	protected ImageView errorImage;
	protected TextView errorText;

	/**
	 * Container that every setView overload appends subclass content to.
	 */
	protected ViewGroup contentLayout;
	
	/**
	 * Toggled between VISIBLE and INVISIBLE, so it keeps its space in the layout while hidden.
	 */
	protected ViewGroup contentDimLayout;
	private boolean loaded = false;

	/**
	 * Intent extra key read in onCreate; a non-empty value replaces the title text.
	 */
	public static final String ARG_TITLE = "title";

	/**
	 * Overwritten in onCreate by the intent extra, so it becomes null when the extra is absent.
	 */
	protected String title = "";

	public BaseActivity() {
		// getClass() gives the runtime subclass, so the log names the concrete screen.
		Logger.info(this.getClass().getName());
	}

	/**
	 * For subclasses that bypass this class's onCreate: runs the framework onCreate and the
	 * registrations but looks up no views, so every view field stays null.
	 */
	protected final void onCreateBase(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContextProvider.getInstance().register(this);
		registerNetReceiver();
	}

	/**
	 * Read only inside onCreate, so changing it afterwards has no effect.
	 */
	protected boolean titleBarEnabled = true;

	protected void menu() {

	}
	

	/**
	 * Requires the title bar to be installed, because menuView is null otherwise.
	 */
	public final void setMenuVisible(boolean visible) {
		if (visible) {
			menuView.setVisibility(View.VISIBLE);

		} else {
			menuView.setVisibility(View.GONE);
		}
	}
	
	protected final void hideBackButton() {
		backView.setVisibility(View.GONE);
	}
	protected TextView mainTitleText;

	protected final void hideLoading() {
		flowerView.setVisibility(View.GONE);
	}

	protected void back() {
		// peekDecorView returns null before the window has a decor; in that case the keyboard step
		// is skipped and only finish runs.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hiding the keyboard first keeps it from staying up after the screen closes.
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		finish();
	}

	protected void close() {
	}

	@Override
	public void finish() {
		super.finish();

	}

	@Override
	public void onClick(View arg0) {
		// Only the three title-bar views wired in onCreate use this listener; any other id does
		// nothing.
		int id = arg0.getId();
		if (id == R.id.activity_base_menuview_menu) {
			menu();
		} else if (id == R.id.activity_base_menuview_back) {
			back();
		} else if (id == R.id.activity_base_menuview_close) {
			close();
		}

	}

	/**
	 * Subclasses can return their own title layout; it needs the same view ids for the lookups in
	 * onCreate to find them.
	 */
	protected int getTitleLayout(){
		return R.layout.title_base;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContextProvider.getInstance().register(this);
		if(titleBarEnabled){
			// The feature request must come before setContentView. It returns false if the window
			// refuses the feature, and then no title views are looked up.
			boolean titleBar = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

			setContentView(R.layout.activity_base);

			if(titleBar) {
				// Applied after setContentView, the point at which the custom title layout is
				// attached.
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, getTitleLayout());

				menuView = (MenuView) findViewById(R.id.activity_base_menuview_menu);
				backView = (MenuView) findViewById(R.id.activity_base_menuview_back);
				mainTitleText = (TextView)findViewById(R.id.tv_main_page_title);
				closeView =  (ImageView) findViewById(R.id.activity_base_menuview_close);
				titleView  = (TextView) findViewById(R.id.activity_base_textview_title);
				titleLayout = (ViewGroup) findViewById(R.id.activity_base_group_title);
				// A custom title layout may leave out any of these views, hence the null checks.
				if(closeView != null) {
					closeView.setOnClickListener(this);
				}
				if (backView != null) {
					backView.setOnClickListener(this);
				}

				if (menuView != null) {
					menuView.setOnClickListener(this);
				}

			}
		}else {
			setContentView(R.layout.activity_base);
		}

		// These views come from activity_base rather than the title layout, so both branches find
		// them.
		errorLayout = (ViewGroup) findViewById(R.id.activity_base_linearlayout_error);
		errorImage = (ImageView) findViewById(R.id.activity_base_iv_error);
		errorText = (TextView) findViewById(R.id.activity_base_tv_error);
		layoutContainer = (ViewGroup) findViewById(R.id.activity_base_linearlayout_layou);
		flowerView = findViewById(R.id.activity_base_view_flower);
		contentLayout = (ViewGroup) findViewById(R.id.activity_base_linearlayout_content);
		contentDimLayout  = (ViewGroup)findViewById(R.id.activity_base_layout_content_dim);
		title = getIntent().getStringExtra(ARG_TITLE);
		if(!TextUtils.isEmpty(title)){
			if(titleView!=null){
				titleView.setText(title);
			}
		}
		// receiverRegistered guards this call, so the later call from onResume does not register a
		// second time.
		registerNetReceiver();
		showGuide(ActivityCodeMap.getCodeByActivity(this.getClass().getName()));
	}

	GuildeDialogFragment dialog;

	GuildeBean guideBean;
	/**
	 * Does nothing unless both the page code and the session user id are non-empty. It takes the
	 * first stored guide record that matches page, user and org type and has a status other than
	 * 2. If that record is unread (hasRead null or false), it shows the dialog after the next
	 * global layout.
	 */
	protected final void showGuide(String code) {
		if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(UserSession.userId)) {
			GuildeBeanManager manager = GuildeBeanManager.getInstance();
			String userId = UserSession.userId;
			int orgType = UserSession.orgType;
			if (TextUtils.isEmpty(code)) {
				code = "";
			}
			if (TextUtils.isEmpty(userId)) {
				userId = "";
			}
			List<GuildeBean> list;
			GuildeBean bean;
			// 查询当前用户、当前页面对应的引导信息
			if (manager.guildeBeanDao != null && (list = manager.guildeBeanDao.queryBuilder()
					.where(GuildeBeanDao.Properties.PageId.eq(code), GuildeBeanDao.Properties.UserId.eq(userId),
					GuildeBeanDao.Properties.Status.notEq(2), GuildeBeanDao.Properties.OrgType.eq(orgType)).list()) != null
					&& !list.isEmpty()) {
				bean = list.get(0);
			} else {
				bean = null;
			}
			guideBean = bean;
			if(guideBean!=null && (guideBean.getHasRead() == null || guideBean.getHasRead().equals(false))){
				getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener () {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself on its first call, so at most one show
						// attempt is made.
						getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
						try {
							if(!isFinishing()) {
								// Reuses a dialog already attached under this tag instead of
								// stacking a second one.
								dialog = (GuildeDialogFragment) getSupportFragmentManager().findFragmentByTag(GuildeDialogFragment.class.getSimpleName());
								if (dialog == null) {
									dialog = GuildeDialogFragment.newInstance(guideBean);
									dialog.show(getSupportFragmentManager(), GuildeDialogFragment.class.getSimpleName());
								}
							}
						}catch (final Exception e){
							// A failure to show is only logged; the activity carries on without
							// the guide.
							e.printStackTrace();
							Logger.info("system can't show ");
						}
					}
				});
			}
		}
	}


	

	protected final void setDimVisible(boolean visible) {
		if (visible) {
			contentDimLayout.setVisibility(View.VISIBLE);
		} else {
			contentDimLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置错误页的图片与提示文字
	 *
	 * @param type 1无网络, 2加载出错, 其他为无数据
	 */
	public final void showErrorState(int type) {
		// Any value other than 1 or 2, including 0 or negative numbers, falls through to the
		// no-data image and text.
		if (type == 1) {
			errorImage.setImageResource(R.drawable.no_network_pic);
			errorText.setText(R.string.no_network);
		} else if (type == 2) {
			errorImage.setImageResource(R.drawable.error_loading);
			errorText.setText(R.string.error_loading);
		} else {
			errorImage.setImageResource(R.drawable.record_empty);
			errorText.setText(R.string.no_data);
		}
	}

	public final void setErrorLayoutVisible(boolean visible) {
		if (visible) {
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			errorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Set by registerNetReceiver and cleared in onPause.
	 */
	private boolean receiverRegistered = false;
	private void registerNetReceiver() {
		if(!receiverRegistered) {
			// The static listener always points at the activity that registered most recently.
			event = this;
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			netChangeReceiver = new NetChangeReceiver(event);
			registerReceiver(netChangeReceiver, filter);
			receiverRegistered = true;
		}
	}

	@Override
	protected void onDestroy() {
		AppContextProvider.getInstance().unregister(this);
		// Clears the static listener only if it still points here, so a newer activity that
		// registered later is not unhooked.
		if (event == this) {
			event = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		 super.onRestart();
	}
	
	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
		// Registers again each time the screen returns to the foreground, because onPause
		// unregisters.
		registerNetReceiver();
	}

	protected boolean confirmExitOnBack = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeat from a held Back key, so only one dialog opens.
		// Returning true consumes the press until the user confirms.
		if(confirmExitOnBack && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			new ConfirmDialog(this, R.string.ok_to_exit_it, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PrefsHelper.remove2("session");
					finish();
					AppContextProvider.getInstance().exit();
				}
			}).show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void setView(int layout) {
		// Inflating with a null parent drops the root's layout attributes, so the view ends up
		// MATCH_PARENT on both axes through setView(View).
		View v = LayoutInflater.from(this).inflate(layout, null);
		setView(v);
	}

	/**
	 * 设置布局
	 *
	 * @param v
	 */
	public void setView(View v) {
		setView(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 设置布局
	 *
	 * @param v
	 */
	public void setView(View v, int width, int heigt) {
		// Appends rather than replaces, so calling setView twice leaves both views in
		// contentLayout.
		contentLayout.addView(v, new ViewGroup.LayoutParams(width, heigt));
	}


	/**
	 * The default only hides the error layout; an override replaces this step unless it calls
	 * super.
	 */
	protected void reLoad() {
		setErrorLayoutVisible(false);
	}

	private NetChangeReceiver netChangeReceiver;

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException. The
			// flag prevents that case, and the catch logs anything else.
			if(netChangeReceiver!=null && receiverRegistered) {
				unregisterReceiver(netChangeReceiver);
				receiverRegistered = false;
				// Nulling the receiver makes the next registration create a fresh one.
				netChangeReceiver = null;
			}
		}catch (Exception e){
			Logger.logThrowable(e);
		}

		JPushInterface.onPause(this);
	}

	private boolean firstShowPending = true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flag makes onFirstShow run once per instance, even though focus can be gained many
		// times.
		if(hasFocus && firstShowPending){
			firstShowPending = false;
			onFirstShow();
		}
	}

	/**
	 * 窗口第一次获得焦点时调用
	 */
	protected void onFirstShow() {

	}

	public static NetChangeReceiver.OnNetChangeListener event;

	/**
	 * 当前app接收到网络变化广播
	 *
	 * @param netType 网络类型
	 */
	@Override
	public void onNetChange(int netType) {
		// Acts only while a user is logged in and a publish is running. For netType 10032 it stops
		// the current publish, sets the album's publishMark to -2 and saves the album through the
		// cache helper, which it creates lazily.
		if(!TextUtils.isEmpty(UserSession.userId) && PublishController.getInstance().publishing){
			if(netType == 10032){
				// 中断正在进行的发布, 并保存其状态
				PublishController controller = PublishController.getInstance();
				if (controller.currentAlbum != null && controller.publishing) {
					controller.publishing = false;
					controller.currentAlbum.publishMark = -2;
					if (controller.cacheManager == null) {
						controller.cacheManager = RecordCacheHelper.getInstance();
					}
					controller.cacheManager.saveAlbum(controller.currentAlbum);
				}
			}
		}
	}


}
