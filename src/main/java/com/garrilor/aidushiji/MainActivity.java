/*
 * Entry screen: on first start it copies the bundled database from assets to the app's database
 * path, then fills a ViewPager with one PageFragment per entry of the article_types array. The
 * adapter is built with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the fragment on screen
 * reaches the resumed state.
 */
package com.garrilor.aidushiji;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrilor.aidushiji.fragment.PageFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// 主界面：每种文章类型一页，页头显示类型名

public class MainActivity extends FragmentActivity {
    /**
     * Names both the asset that is copied and the database file it becomes.
     */
    private static final String DATABASE_NAME = "shiji.db";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 必须在任何地方打开数据库之前复制，包括 super.onCreate 恢复的 PageFragment
        copyDatabaseIfNeeded();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 第 i 页显示类型 id 为 i+1 的文章，标题取 article_types 的第 i 项
        final String[] articleTypes = getResources().getStringArray(R.array.article_types);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter keeps the fragments it creates and calls getItem only for a
        // position that has no fragment yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return PageFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                return articleTypes.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return articleTypes[position];
            }
        });
    }

    // 数据库文件不存在时，把 assets 中的 shiji.db 复制过去
    private void copyDatabaseIfNeeded() {
        // The file sits in the app's databases folder, which may not exist on a fresh install;
        // that is why mkdirs runs before the copy.
        File dbFile = getDatabasePath(DATABASE_NAME);
        // Any existing file is kept as it is, so the asset is copied only once per install.
        if (dbFile.exists()) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        try (InputStream in = getAssets().open(DATABASE_NAME); OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8 KB chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // A failed copy is only printed, and onCreate carries on with the pager.
            e.printStackTrace();
        }
    }
}
