/*
 * Shows a teacher's home screen: a header with avatar, class and school, rows of function entries
 * built from page configs, today's leave counts, a sign-in badge and a pageable list of knowledge
 * items. Configs are drawn first from the local database, then replaced by an accepted server
 * reply, which is filtered, redrawn and written back to the database. That reply chains into the
 * leave request, which chains into the knowledge load, served by the server when online and by
 * cached pages otherwise. The field page is shared by the refresh listener and both knowledge
 * loaders: a pull resets it to 1 and restarts the chain, and a load-more raises it and fetches one
 * more page.
 */
package com.ixsatia.teacherhelper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvibex.baselibrary.greendao.bean.ClassBean;
import com.zalvibex.baselibrary.greendao.bean.Knowledge;
import com.zalvibex.baselibrary.greendao.bean.MyPageConfig;
import com.zalvibex.baselibrary.item.SimpleCallback;
import com.zalvibex.baselibrary.manager.MyPageConfigManager;
import com.zalvibex.baselibrary.ui.BaseFragment;
import com.zalvibex.baselibrary.util.ActivityCodeMap;
import com.zalvibex.baselibrary.util.DateUtil;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.PullToRefreshHead;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.CommonWebActivity;
import com.ixsatia.teacherhelper.HealthKnowledgeActivity;
import com.ixsatia.teacherhelper.HealthKnowledgeWebActivity;
import com.ixsatia.teacherhelper.LeaveHomePageActivity;
import com.ixsatia.teacherhelper.MyApplication;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.KnowledgeAdapter;
import com.ixsatia.teacherhelper.bean.KnowledgeBodyParam;
import com.ixsatia.teacherhelper.bean.KnowledgeForWeb;
import com.ixsatia.teacherhelper.bean.LeaveInfo;
import com.ixsatia.teacherhelper.bean.UserSignData;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.DialogAsyncTask;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.ixsatia.teacherhelper.util.InputUtils;
import com.ixsatia.teacherhelper.util.JsonResponseParser;
import com.ixsatia.teacherhelper.util.KnowledgeManager;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.integral.IngegralActivity;
import com.ixsatia.teacherhelper.widget.ClassPickerDialog;
import com.ixsatia.teacherhelper.widget.NoScrollListView;
import com.ixsatia.teacherhelper.widget.NormalSchoolOneGroup;
import com.ixsatia.teacherhelper.widget.RoundedImageView;
import com.ixsatia.teacherhelper.widget.TipDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.d_2;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewFragment extends BaseFragment implements NormalSchoolOneGroup.OnFunctionClickListener, AdapterView.OnItemClickListener {

    LinearLayout contentLl;
    /**
     * The list the function groups render, handed by reference to every group built in
     * rebuildFunctionGroups. It is null until the database query or a server reply fills it.
     */
    private List<MyPageConfig> pageConfigs;
    private DisplayImageOptions avatarOptions;
    TextView classNameTv;
    TextView schoolNameTv;
    private LinearLayout changeClassLl;
    TextView statusTv;
    LinearLayout cardLl;
    FrameLayout infoCardFl;
    SmoothRefreshLayout refreshLayout;
    /**
     * Kept between config requests; each call overwrites the same five keys.
     */
    private HashMap firstPageParams;
    /**
     * Key under which configs are queried, replaced in the database and requested from the server.
     */
    private static String homePageId = "t_home_10";
    private TextView absenceNumTv;
    private TextView attendNumTv;
    RoundedImageView avatarIv;

    @Bind(R.id.nlv_knowledge)
    NoScrollListView noScrollListView;
    /**
     * knowledgeItems backs the adapter and collects every loaded page, while fetchedKnowledge
     * holds only the latest page from either the server or the cache.
     */
    List<Knowledge> knowledgeItems, fetchedKnowledge;
    KnowledgeAdapter knowledgeAdapter;

    @Bind(R.id.app_bar)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    private TextView dateTv;
    LinearLayout healthKnowledgeLl;

    /**
     * Wires the views that are not bound by annotation, sets up refresh and starts the first
     * loads. ButterKnife has already filled the annotated fields in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        contentLl = (LinearLayout) view.findViewById(R.id.f_school_vg_content);
        cardLl = (LinearLayout) view.findViewById(R.id.f_school_vg_card);
        classInfoRl = (RelativeLayout) view.findViewById(R.id.ll_class_inforcontainer);
        avatarIv = (RoundedImageView) view.findViewById(R.id.f_school_iv_header);
        // Any sex value other than the localized male string, including null, gets the female
        // placeholder avatar.
        if (getString(R.string.male).equals(UserSession.sex))
            avatarOptions = ImageLoaderHelper.buildOptions(R.drawable.male_default);
        else
            avatarOptions = ImageLoaderHelper.buildOptions(R.drawable.female_default);
        Logger.info("UserInfo:" + UserSession.staffImage);
        ImageLoaderHelper.imageLoader.displayImage(UserSession.staffImage, avatarIv, avatarOptions);
        // The avatar gets a listener that does nothing.
        avatarIv.setOnClickListener(noopClickListener);
        classNameTv = (TextView) view.findViewById(R.id.f_school_tv_name);
        changeClassLl = (LinearLayout) view.findViewById(R.id.f_school_vg_change);
        absenceNumTv = (TextView) view.findViewById(R.id.tv_absence_num);
        attendNumTv = (TextView) view.findViewById(R.id.tv_attend_num);
        statusTv = (TextView) view.findViewById(R.id.f_school_tv_status);
        schoolNameTv = (TextView) view.findViewById(R.id.f_school_tv_school_name);
        infoCardFl = (FrameLayout) view.findViewById(R.id.f_school_page_vg_info_card);
        refreshLayout = (SmoothRefreshLayout) view.findViewById(R.id.f_school_refreshLayout);
        dateTv= (TextView) view.findViewById(R.id.tv_date_callname);
        healthKnowledgeLl= (LinearLayout) view.findViewById(R.id.ll_health_knowledge);
        // orgType 5 hides the leave card. Elsewhere the same value shows the class switcher and
        // skips the leave request.
        if(UserSession.orgType==5)
            classInfoRl.setVisibility(View.GONE);else
            classInfoRl.setVisibility(View.VISIBLE);
        healthKnowledgeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(),HealthKnowledgeActivity.class));
            }
        });
        classInfoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 5 is matched in onActivityResult, where only result code 10008
                // reloads the leave counts.
                startActivityForResult(new Intent(getActivity(),LeaveHomePageActivity.class),5);
            }
        });
        //下拉刷新
        refreshLayout.setHeaderView(new PullToRefreshHead(getActivity(), 0));
        refreshLayout.setFooterView(new PullToRefreshHead(getActivity(), 1));

        refreshLayout.setEnableKeepRefreshView(true);
        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setEnableFooterDrawerStyle(false);
        // userAction true starts over at page 1 and reloads configs, which leads on to leave
        // counts and knowledge. false asks the server for the next knowledge page only.
        refreshLayout.setOnRefreshListener(new d_2() {
            @Override
            public void a(boolean userAction) {
                refreshed = true;
                if (userAction) {
                    page = 1;
                    fetchFirstPageConfig();
                } else {
                    page += 1;
                    fetchKnowledgeFromServer(false);
                }
            }
        });
        // The cached configs draw the groups straight away, and the sign badge and the current
        // knowledge page are requested. The server config is fetched only when a network is
        // available; otherwise the cached groups stay.
        loadPageConfigsFromDb();
        loadSignStatus();
        fetchKnowledgeFromServer(false);
        if (NetworkUtils.isNetworkAvailable(getContext()))
            fetchFirstPageConfig();

        // The adapter's list is created once. Loaders clear and refill this same instance instead
        // of replacing it, so the adapter keeps showing their results.
        knowledgeItems = new ArrayList<>();
        knowledgeAdapter = new KnowledgeAdapter(getContext(), knowledgeItems);
        noScrollListView.setAdapter(knowledgeAdapter);
        noScrollListView.setOnItemClickListener(this);
        // Called again after a successful class switch so the header follows the session.
        refreshClassHeader();

        Toolbar mToolbar=this.mToolbar;
        // Zero insets let the toolbar content reach both edges.
        mToolbar.setContentInsetsAbsolute(0, 0);

    }


    private View.OnClickListener noopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * An empty className shows the "no classes" text. With orgType 5 the second line shows
     * classFullName and the switcher appears; for any other type it shows schoolName and the
     * switcher is hidden.
     */
    void refreshClassHeader() {
        //班级
        classNameTv.setText(TextUtils.isEmpty(UserSession.className) ? getString(R.string.have_no_classes) : UserSession.className);
        if (UserSession.orgType == 5) {
            schoolNameTv.setText(UserSession.classFullName);
            changeClassLl.setVisibility(View.VISIBLE);
        } else {
            schoolNameTv.setText(UserSession.schoolName);
            changeClassLl.setVisibility(View.GONE);
        }

    }

    /**
     * 1-based knowledge page index, sent with each request and used to choose between replacing
     * and appending. It is stepped back when a later page fails or comes back empty, so the next
     * load-more asks for the same page again.
     */
    int page = 1;
    boolean refreshed;

    /**
     * Requests the current page for every category and hands the reply to the shared list. page is
     * read when the request is built, so callers set it first.
     */
    void fetchKnowledgeFromServer(boolean showProgress) {
        DialogHttpCallback callback =
                new DialogHttpCallback(getActivity(), showProgress, false) {

                    @Override
                    public void onFailure(String result, Exception e) {
                        super.onFailure(result, e);
                        // Both are null only after a success; a failed load-more gives its page
                        // back.
                        if ((result != null || e != null) && page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        super.onSuccess(json, call, response);

                        // The background cache write below takes the page and its number as they
                        // are now, since a later reply can change both before it runs.
                        fetchedKnowledge = new JsonResponseParser<Knowledge>().parseList(json, Knowledge.class);
                        refreshLayout.b();
                        // Example: on page 1, five items clear the list and become its content, so
                        // a pull never duplicates rows. On page 2, the same five are appended
                        // after page 1's items.
                        if (fetchedKnowledge != null && !fetchedKnowledge.isEmpty()) {
                            if (page == 1) knowledgeItems.clear();
                            knowledgeItems.addAll(fetchedKnowledge);
                            knowledgeAdapter.notifyDataSetChanged();
                        } else if (page > 1) {
                            // An empty next page is asked for again on the next load-more.
                            page--;
                        }
                        // An empty or unparsable reply writes nothing, so the stored pages are
                        // never wiped by it.
                        if (fetchedKnowledge == null || fetchedKnowledge.isEmpty()) return;
                        final int savePage = page;
                        final List<Knowledge> saveList = fetchedKnowledge;
                        new DialogAsyncTask(getActivity(), false, false) {
                            @Override
                            protected Object doInBackground(Object... params) {
                                try {
                                    // Page 1 replaces the whole cache and later pages add to it,
                                    // matching how the visible list is rebuilt. A failed write is
                                    // only logged.
                                    if (savePage == 1)
                                        KnowledgeManager.getInstance().clearAll();
                                    KnowledgeManager.getInstance().saveAll(saveList);
                                } catch (Exception e) {
                                    Logger.logThrowable(e);
                                }
                                return null;
                            }
                        }.execute();
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        refreshLayout.b();
                    }

                };
        KnowledgeBodyParam param = new KnowledgeBodyParam();
        param.page = page;
        // An empty session user id is sent as "0". Category and sub-category 0, with the localized
        // all-types label, ask for every category.
        param.userid = TextUtils.isEmpty(UserSession.userId) ? "0" : UserSession.userId;
        param.cateId = 0;
        param.cateName = getResources().getString(R.string.all_type);
        param.subCateId = 0;
        param.subCateName = getResources().getString(R.string.all_type);
        param.order = 1;
        new HttpHelper().getJson(getActivity(), "knowledge/client/getKnowledgeTitleListForTeacher.do", param, callback);
    }

    //从本地加载首页配置
    private void loadPageConfigsFromDb() {
        // Queries the stored configs for homePageId off the main thread, then rebuilds the groups.
        // onPostExecute is overridden to rebuild directly as well. It replaces pageConfigs with
        // the query result, and the rebuild hands that new list to fresh groups.
        new DialogAsyncTask(getContext(), false, false) {
            @Override
            protected Object doInBackground(Object... params) {
                pageConfigs = MyPageConfigManager.getInstance().queryPageConfigs(homePageId);
                return null;
            }

            @Override
            protected void onResult(ApiResult result) {
                rebuildFunctionGroups();
            }

            @Override
            protected void onPostExecute(Object result) {
                rebuildFunctionGroups();
            }
        }.execute();
    }

    //从云端重建首页配置 刷新页面
    void fetchFirstPageConfig() {
        // Rebuilds the groups from the server's config list, saves it, and starts the leave
        // request. An error or no network falls back to other loads so the knowledge list is still
        // filled.
        DialogHttpCallback callback = new DialogHttpCallback(getActivity(), false, false) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                super.onSuccess(json, call, response);
                ApiResult result = ResponseParser.parseResponse(json);

                // Only code 10000 with data counts as accepted. Any other reply keeps the current
                // configs and starts neither the leave nor the knowledge load.
                if (result != null && result.code == 10000 && result.data != null) {
                    try {
                        JSONObject jsonObject = (JSONObject) result.data;
                        jsonObject.getLong("querytime");
                        String list = jsonObject.getString("list");
                        List<MyPageConfig> temp = null;
                        if (!TextUtils.isEmpty(list))
                            temp = new Gson().fromJson(list, new TypeToken<List<MyPageConfig>>() {
                            }.getType());
                        // The list is cleared in place because the groups built earlier hold this
                        // same instance as their configs. An empty cache query gives greenDAO's
                        // unmodifiable empty list, which is replaced.
                        if (pageConfigs instanceof ArrayList)
                            pageConfigs.clear();
                        else
                            pageConfigs = new ArrayList<MyPageConfig>();
                        if (temp != null) {
                            for (int i = 0; i < temp.size(); i++) {
                                MyPageConfig pageConfig = temp.get(i);
                                // A missing status counts as 0. A config is kept only when it has
                                // a non-empty posGroup and status 0, so, for example, a status 1
                                // entry or one without posGroup is dropped.
                                if (pageConfig.getStatus() == null)
                                    pageConfig.setStatus(0l);
                                if (!TextUtils.isEmpty(pageConfig.getPosGroup()) && pageConfig.getStatus() == 0)
                                    pageConfigs.add(pageConfig);
                            }
                        }
                        rebuildFunctionGroups();
                    } catch (Exception e) {
                        Logger.logThrowable(e);
                    }
                    // This runs even when parsing threw, so an accepted reply always continues to
                    // leave counts and then knowledge.
                    loadLeaveInfo(false);
                    // The filtered list replaces this page's stored configs in the background.
                    // Write failures are logged and do not affect the screen.
                    new DialogAsyncTask(context, false, false) {
                        @Override
                        protected Object doInBackground(Object... params) {
                            try {
                                MyPageConfigManager.getInstance().deletePageConfigs(homePageId);
                                MyPageConfigManager.getInstance().savePageConfigs((ArrayList<MyPageConfig>) params[0]);
                            } catch (Exception e) {
                                Logger.logThrowable(e);
                            }
                            return null;
                        }

                    }.execute(pageConfigs);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request still loads knowledge, skipping the leave counts.
                loadKnowledge(false);
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                // Without a network the cached configs are redrawn and knowledge is read from the
                // cache when offline.
                loadPageConfigsFromDb();
                loadKnowledge(false);

            }
        };
        if (firstPageParams == null)
            firstPageParams = new HashMap(5);
        firstPageParams.put("childId", "0");
        firstPageParams.put("kindId", TextUtils.isEmpty(UserSession.schoolId) ? "0" : UserSession.schoolId);
        firstPageParams.put("pageId", homePageId);
        firstPageParams.put("version", NetworkUtils.getVersionName(MyApplication.getInstance()));
        // The query time stored in preferences under home_head_queryTime is sent with each
        // request.
        firstPageParams.put("queryTime", PrefsHelper.getLong2("home_head_queryTime"));

        new HttpHelper().getJson(getActivity(), "page/client/getFirstPageConfig.do", firstPageParams, callback);
    }

    //重建功能组
    private void rebuildFunctionGroups() {
        // Returns when the fragment has no context or the view has not been built, since replies
        // can land after the fragment is detached.
        if (getContext() == null || contentLl == null) return;
        if (contentLl.getChildCount() != 0) contentLl.removeAllViews();
        // Builds three groups with indexes 0 to 2, all reading the same config list. When the list
        // is null, each group gets its own empty list so refresh has something to read.
        for (int i = 0; i <= 2; i++) {
            NormalSchoolOneGroup ll = new NormalSchoolOneGroup(getContext(), i);
            ll.setOnFunctionClickListener(this);
            ll.configs = pageConfigs == null ? new ArrayList<MyPageConfig>() : pageConfigs;
            ll.refresh();
            contentLl.addView(ll);
        }
    }

    /**
     * reqType 3 opens the url in the common web page under the config's title. reqType 2 treats
     * the url as an in-app page code. Other types and empty urls do nothing.
     */
    @Override
    public void onFunctionClick(MyPageConfig myPageConfig) {
        Logger.info("myPageConfig:" + new Gson().toJson(myPageConfig));
        if (TextUtils.isEmpty(myPageConfig.getUrl())) return;
        String url = myPageConfig.getUrl();
        if(TextUtils.isEmpty(url))  return;
        if (myPageConfig.getReqType() == 3) {
            startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("title", myPageConfig.getTitle()).putExtra("url", url));
        } else if (myPageConfig.getReqType() == 2) {
            Logger.info("myPageConfig:" + new Gson().toJson(myPageConfig));
            // In-app pages need a login. Otherwise a tip dialog appears, and its button hands off
            // to the host activity's call2 when that activity implements SimpleCallback.
            if (!UserSession.isLoggedIn()) {
                TipDialog tipDialog = new TipDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof SimpleCallback) {
                            ((SimpleCallback) getActivity()).call2();
                        }
                    }
                });
                tipDialog.setMessage(getString(R.string.go_to_login_first));
                tipDialog.show();
                return;
            }
            String pageId;
            String param;
            // Splits at the first "?": "abc?x=1" gives pageId "abc" and param "x=1". param is only
            // logged, and the started page receives just the title.
            if (myPageConfig.getUrl().contains("?")) {
                pageId = myPageConfig.getUrl().substring(0, myPageConfig.getUrl().indexOf("?"));
                param = myPageConfig.getUrl().substring(myPageConfig.getUrl().indexOf("?") + 1);
            } else {
                pageId = myPageConfig.getUrl();
                param = "";
            }
            Logger.info("myPageConfig.getUrl===" + myPageConfig.getUrl() + "   pageId===" + pageId + "  param===" + param);
            // Codes with no mapped class name are ignored without feedback.
            String pageName = ActivityCodeMap.getActivityByCode(pageId);
            if (!TextUtils.isEmpty(pageName)) {
                Intent intent = new Intent();
                intent.setClassName(getActivity(), pageName);
                intent.putExtra("title", myPageConfig.getTitle());
                try {
                    // This one code, compared against the whole url, is started for result with
                    // request code 10008. A failed launch is logged instead of thrown.
                    if("t_p_heal_91".equals(myPageConfig.getUrl())){
                        startActivityForResult(intent,10008);
                    }
                    else
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.logThrowable(e);
                }
            }
        }
    }


    /**
     * Binding here fills the annotated fields, so onViewCreated can use noScrollListView and
     * mToolbar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored on an empty list. Otherwise the row position indexes knowledgeItems
        // directly.
        if (knowledgeItems == null || knowledgeItems.size() == 0) return;
        Knowledge knowledge = knowledgeItems.get(position);

        // Only reqType 1 rows open a page; taps on other rows do nothing.
        if (knowledge != null && knowledge.getReqType() == 1) {
            String url = knowledge.getUrl();
            // A row without a url falls back to its docUrl as it is. A url gets the session
            // appended by InputUtils.
            if (TextUtils.isEmpty(url))
                url = knowledge.getDocUrl();
            else
                url = InputUtils.appendSession(url);
            KnowledgeForWeb knowledgeForWeb = new KnowledgeForWeb();
            knowledgeForWeb.setKnowledge(knowledge);
            knowledgeForWeb.url=url;
            // The read count is raised by one locally and the list redrawn before the page opens.
            knowledge.setReadNum(knowledge.getReadNum() + 1);
            knowledgeAdapter.updateItems(knowledgeItems);
            startActivityForResult(new Intent(getContext(), HealthKnowledgeWebActivity.class).putExtra("Knowledge", knowledgeForWeb), 3);
        }
    }

    //班级选取
    @OnClick(R.id.f_school_vg_change)
    public void changeUser(View v) {
        // Only orgType 5 users, who are the ones shown the switcher, get the class picker.
        if (UserSession.orgType == 5) {
            classPickerDialog = new ClassPickerDialog(getContext(), new ClassPickerDialog.OnClassSelectedListener() {
                @Override
                public void onClassSelected(final ClassBean classBean) {
                    DialogHttpCallback callback = new DialogHttpCallback(getContext(), true, false) {
                        @Override
                        public void onSuccess(String json, Call call, Response response) {
                            Logger.info("json:" + json);
                            // code stays 0 and desc stays empty when the body is not JSON or lacks
                            // those keys. That counts as a failure and shows no toast.
                            int code = 0;
                            String desc = "";
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.has("code"))
                                    code = jsonObject.getInt("code");
                                if (jsonObject.has("desc"))
                                    desc = jsonObject.getString("desc");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This service marks success with 1000, not the 10000 checked by the
                            // other replies here. Only then does the session take the new class
                            // and the header get redrawn.
                            if (code == 1000) {
                                UserSession.setClassInfo(classBean);
                                refreshClassHeader();
                                refreshLayout.c();
                            } else if (!TextUtils.isEmpty(desc))
                                ToastUtil.showShortToast(HomeNewFragment.this.getContext(), desc);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    };
                    HashMap<String, Object> switchParams = new HashMap<>(1);
                    switchParams.put("classId", classBean.getClassId());
                    // Only the picked classId is sent. The session changes only after the server
                    // accepts it.
                    new HttpHelper().getJson(getContext(), "teacherlogin/client/switchClass.do", switchParams, callback);
                }
            });
            classPickerDialog.show();
        }
    }

    /**
     * Request code 110 makes onActivityResult reload the sign badge on return, whatever the result
     * code.
     */
    @OnClick(R.id.ll_signed)
    public void gotoSignPage(View view) {
        startActivityForResult(new Intent(getContext(), IngegralActivity.class), 110);
    }

    private ClassPickerDialog classPickerDialog;
    private RelativeLayout classInfoRl;
    @Bind(R.id.tv_sign_status)
    TextView signStatusTv;
    @Bind(R.id.iv_sign_status)
    ImageView signStatusIv;

    @Bind(R.id.ll_signed)
    LinearLayout signedLl;

    /**
     * Request 5 with result 10008 reloads the leave counts with a progress dialog. Request 110
     * re-reads the sign status. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5&&resultCode==10008) {
            loadLeaveInfo(true);
        } else if (requestCode == 110) {
            loadSignStatus();
        }
    }

    /**
     * The badge changes only on a code 10000 reply with data. It is then made visible, and both
     * its text and its icon follow isTodaySignIn. Other codes and empty data leave it as it was.
     */
    private void loadSignStatus() {
        DialogHttpCallback callback = new DialogHttpCallback(getContext(), true, true) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                super.onSuccess(json, call, response);
                ApiResult result = ResponseParser.parseResponse(json);
                if (result != null) {
                    switch (result.code) {
                        case 10000:
                            if (result.data != null) {
                                String data = result.data.toString();
                                UserSignData userSignData = new Gson().fromJson(data, UserSignData.class);
                                signedLl.setVisibility(View.VISIBLE);
                                signStatusTv.setText(userSignData.isTodaySignIn() ? R.string.has_signed : R.string.to_sign);
                                signStatusIv.setImageResource(userSignData.isTodaySignIn() ? R.drawable.ic_signed_main_page : R.drawable.ic_to_sign_main_page);
                            }

                            break;

                    }
                }
            }
        };
        // orgType 5 and 2 never request the sign status, so their badge stays as laid out.
        if (UserSession.orgType != 5 && UserSession.orgType != 2) {
            new HttpHelper().getRequest(getActivity(), "https://www.school-helper.example/pts/detail/result/signIn", callback);
        }
    }

    /**
     * Loads the current page from the server when online, or from the cache otherwise. It returns
     * at once when the fragment has no context.
     */
    private void loadKnowledge(boolean showProgress) {
        if(null==getContext())
            return;
        if (NetworkUtils.isNetworkAvailable(getContext()))
            fetchKnowledgeFromServer(showProgress);
        else {
            new DialogAsyncTask(getActivity(), showProgress, false) {

                @Override
                protected Object doInBackground(Object... params) {
                    ApiResult result = new ApiResult();
                    // Reads the cached page with the same page number the server would be asked
                    // for.
                    result.data = KnowledgeManager.getInstance().queryPage(page);
                    return result;
                }

                @Override
                protected void onResult(ApiResult result) {
                    super.onResult(result);
                    fetchedKnowledge = (List<Knowledge>) result.data;
                    refreshLayout.b();
                    // An empty cached page leaves page and the shown list unchanged.
                    if (fetchedKnowledge != null && !fetchedKnowledge.isEmpty()) {
                        if (page == 1) knowledgeItems.clear();
                        knowledgeItems.addAll(fetchedKnowledge);
                        knowledgeAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                protected void onPostExecute(Object result) {
                    // Overridden to route the background ApiResult into onResult.
                    onResult((ApiResult) result);
                }
            }.execute();
        }
    }

    /**
     * Shows today's attend and absence counts for the session class, then loads knowledge whether
     * the request succeeds, fails or finds no network. orgType 5 skips the request and goes
     * straight to knowledge.
     */
    private void loadLeaveInfo(final boolean showProgress) {
        if(null==getContext())
            return;
        DialogHttpCallback callback = new DialogHttpCallback(getActivity(), showProgress, false) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                super.onSuccess(json, call, response);
                JsonResponseParser<LeaveInfo> parser = new JsonResponseParser<>();
                leaveInfos = parser.parseList(json, LeaveInfo.class);
                int attendNum, absenceNum = 0;
                if (leaveInfos != null) {
                    for (int i = 0; i < leaveInfos.size(); i++) {
                        // Entries whose type is anything other than -1 count as absent, the rest
                        // as attending, and the total becomes the session's stuNum.
                        if (leaveInfos.get(i).type != -1)
                            absenceNum++;
                    }
                    attendNum = leaveInfos.size() - absenceNum;
                    UserSession.stuNum=leaveInfos.size();
                } else
                    attendNum = absenceNum = 0;
                dateTv.setText(DateUtil.today());
                // Example: 12 entries with 3 absent show "09" attending and "03" absent. A count
                // of 0 shows "0", and counts of 10 or more are shown unpadded.
                attendNumTv.setText(attendNum == 0 ? String.valueOf(attendNum) : attendNum < 10 ? "0" + attendNum : String.valueOf(attendNum));
                absenceNumTv.setText(absenceNum == 0 ? String.valueOf(absenceNum) : absenceNum < 10 ? "0" + absenceNum : String.valueOf(absenceNum));

                loadKnowledge(showProgress);

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadKnowledge(showProgress);
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                loadKnowledge(showProgress);
            }
        };
        // The map is kept between calls, and its three keys are overwritten each time with today's
        // date and the session class.
        if (leaveParams == null)
            leaveParams = new HashMap(3);
        leaveParams.put("date", DateUtil.today());
        leaveParams.put("classId", TextUtils.isEmpty(UserSession.classId) ? "0" : UserSession.classId);
        leaveParams.put("page", -1);
        if (UserSession.orgType != 5) {
            new HttpHelper().getJson(getActivity(), "callOver/client/getClassLeave.do", leaveParams, callback);
        }else{
            loadKnowledge(showProgress);
        }
    }

    private HashMap leaveParams;
    /**
     * The latest leave list, or null when the reply could not be parsed.
     */
    private List<LeaveInfo> leaveInfos;

}
