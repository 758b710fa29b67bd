/*
 * Hosts the three-tab home screen and runs some upkeep at startup. onCreate first forwards any
 * "jpush" bundle to the activity that JPushReceiver builds for it. It then binds the three tab
 * views and builds the fragments through initTabs. Next it removes audio downloads older than a
 * month (once storage permission is held) and marks albums older than two days. selectTab swaps
 * the fragment in the container and keeps the tab selection and currentTab in step. Network
 * changes can restart PublishController's upload queue.
 */
package com.ixsatia.teacherhelper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.zalvibex.baselibrary.item.SimpleCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.greendao.bean.AudioDownLoad;
import com.zalvibex.baselibrary.greendao.dao.AudioDownLoadDao;
import com.ixsatia.teacherhelper.base.NoTitleBaseActivity;
import com.ixsatia.teacherhelper.bean.Album;
import com.ixsatia.teacherhelper.fragment.HomeNewFragment;
import com.ixsatia.teacherhelper.fragment.SettingsFragment;
import com.ixsatia.teacherhelper.jpush.JPushReceiver;
import com.ixsatia.teacherhelper.util.AudioDownLoadCache;
import com.ixsatia.teacherhelper.util.PublishController;
import com.ixsatia.teacherhelper.util.RecordCacheHelper;
import com.ixsatia.teacherhelper.widget.HomePageTab;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomePageActivity extends NoTitleBaseActivity
        implements SimpleCallback {

    public String[] tabTags;
    private String[] titles;
    private HomePageTab[] tabs = new HomePageTab[3];
    private Fragment[] fragments = new Fragment[3];

    /**
     * -1 means no tab has been shown yet, so the first selectTab call has no previous tab to
     * clear.
     */
    private int currentTab = -1;
    private Bundle pushBundle;
    private int storagePermissionCode = 120;

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns epoch milliseconds. An
     * unparseable string returns 0, which counts as older than any cutoff.
     */
    private static Long convertStringToTimestamp(String strDate) {
        Long result = 0L;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            result = format.parse(strDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void selectTab(int index) {
        // Selecting the tab already shown does nothing, so repeated clicks do not run another
        // fragment transaction.
        if (index != currentTab) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.activity_home_page_fl_container, fragments[index]);
            transaction.commit();
            tabs[index].setSelected(true);
            // The guide is shown only when switching from another tab; on the very first selection
            // initTabs shows it instead.
            if (currentTab != -1) {
                tabs[currentTab].setSelected(false);
                showGuide(tabTags[index]);
            }
            currentTab = index;
        }
    }


    private static void deleteExpiredAudio() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1); // 删除一个月前下载的音频
        // Entries loaded at or before this cutoff are removed. For example, a file loaded 40 days
        // ago goes, and one loaded 10 days ago stays.
        final Date expiredDate = calendar.getTime();
        // getInstance is called before each read of the static dao field, and a null dao skips the
        // lookup or the delete.
        AudioDownLoadCache.getInstance();
        List<AudioDownLoad> audioDownLoads;
        if (AudioDownLoadCache.dao != null) {
            audioDownLoads = AudioDownLoadCache.dao.loadAll();
        } else {
            audioDownLoads = null;
        }
        if (audioDownLoads != null && !audioDownLoads.isEmpty()) {
            for (AudioDownLoad dl : audioDownLoads) {
                if (dl.getLoadedTime() <= expiredDate.getTime()) {
                    File audio = new File(dl.getFilePath());
                    if (audio.exists()) {
                        audio.delete();
                    }
                    AudioDownLoadCache.getInstance();
                    String url = dl.getUrl();
                    if (AudioDownLoadCache.dao != null) {
                        // Deletes every row whose URL matches, so duplicate entries for one URL
                        // are removed together with the file.
                        AudioDownLoadCache.dao.queryBuilder().where(AudioDownLoadDao.Properties.Url.eq(url))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                    }
                }
            }
        }
    }

    private void initTabs() {
        tabTags = new String[3];
        // Tabs 0 and 1 share the same guide tag.
        tabTags[0] = "t_home_10";
        tabTags[1] = "t_home_10";
        tabTags[2] = "t_myse_10";
        fragments[0] = new HomeNewFragment();
        fragments[1] = new JddFragment();
        fragments[2] = new SettingsFragment();
        titles = getResources().getStringArray(R.array.home_page_title_text_3);
        // A non-empty school abbreviation replaces the first title from the resource array.
        if (!TextUtils.isEmpty(UserSession.schoolAbbreviation)) {
            titles[0] = UserSession.schoolAbbreviation;
        }
        // Without the permission flag, tab 1 is hidden, but its fragment is still created.
        if (UserSession.hasJddPermission) {
            tabs[1].setVisibility(View.VISIBLE);
        } else {
            tabs[1].setVisibility(View.GONE);
        }
        selectTab(0);
        // The guide for tab 0 is shown here because selectTab skips it on the first selection.
        showGuide(tabTags[0]);
    }

    @Override
    public final void call2() {
        // Opens the login screen and closes this one.
        startActivity(new Intent(HomePageActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Result code 2008 from any request rebuilds the tab fragments and titles, then shows tab
        // 2.
        if (resultCode == 2008) {
            initTabs();
            selectTab(2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_new_main_textview_1:
                selectTab(0);
                break;
            case R.id.activity_new_main_textview_2:
                selectTab(1);
                break;
            case R.id.activity_new_main_textview_3:
                selectTab(2);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setView(R.layout.activity_home_page);
        confirmExitOnBack = true;
        // A push bundle is used only once: its target activity is started before the tabs are set
        // up, and then the field is cleared.
        pushBundle = getIntent().getBundleExtra("jpush");
        if (pushBundle != null) {
            Intent leaderIntent = JPushReceiver.createLeaderIntent(this, pushBundle);
            if (leaderIntent != null) {
                startActivity(leaderIntent);
            }
            pushBundle = null;
        }
        tabs[0] = (HomePageTab) findViewById(R.id.activity_new_main_textview_1);
        tabs[1] = (HomePageTab) findViewById(R.id.activity_new_main_textview_2);
        tabs[2] = (HomePageTab) findViewById(R.id.activity_new_main_textview_3);
        tabs[0].setOnClickListener(this);
        tabs[1].setOnClickListener(this);
        tabs[2].setOnClickListener(this);
        initTabs();


        // 检查存储权限，已授权则清理过期音频
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Cleanup then waits for onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    storagePermissionCode);

        } else {
            deleteExpiredAudio();
        }

        // 两天前创建且 publishMark 不为 0 的相册，publishMark 置为 -3 后保存
        List<Album> albums = RecordCacheHelper.getInstance().getAlbums();
        // The cutoff is two days before now. An album created before it with a non-zero
        // publishMark gets -3; for example, one created three days ago with publishMark 1 becomes
        // -3.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -2);
        Date expiredDate = calendar.getTime();
        List<Album> albumList = new ArrayList<>();
        if (!albums.isEmpty()) {
            for (Album album : albums) {
                if (convertStringToTimestamp(album.createDate) < expiredDate.getTime()) {
                    if (album.publishMark != 0) {
                        album.publishMark = -3;
                        albumList.add(album);
                    }
                }
            }
        }
        // Only the albums changed here are passed on, or an empty list when none matched.
        RecordCacheHelper.getInstance().saveAlbums(albumList);
    }

    @Override
    public void onNetChange(int type) {
        super.onNetChange(type);
        // 网络监听
        Logger.info("onNetChange");
        boolean isPublish = false;
        // Publishing can start only for a logged-in user (non-empty userId) and only on change
        // types 10030 or 10031.
        if (!TextUtils.isEmpty(UserSession.userId) && (10030 == type || 10031 == type)) {
            if (!PublishController.getInstance().publishing) {
                isPublish = true;
            }
        }
        if (isPublish) {
            // publishing is checked again right before publishNext, so a publish already running
            // is not restarted from here.
            if (!PublishController.getInstance().publishing) {
                PublishController.getInstance().publishNext();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] paramArrayOfString, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, paramArrayOfString, grantResults);
        if (requestCode == storagePermissionCode) {
            // Only the first grant result is checked, which matches the single permission
            // requested. A denial skips cleanup until the next onCreate.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                deleteExpiredAudio();
            }
        }
    }

}
