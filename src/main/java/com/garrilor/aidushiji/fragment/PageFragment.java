/*
 * Shows one tab page as a scrolling list of article titles and opens a tapped article in
 * ArticleDetailActivity. newInstance stores the page number in the fragment arguments, onCreate
 * reads it into mPage, and onCreateView uses it as the article type id for a DBHelper query whose
 * list goes to ArticleAdapter. The adapter shows each row as its order number plus title. On a tap
 * it finds the row by its current adapter position and passes that article's id to the detail
 * screen. Build instances through newInstance, since onCreate reads the arguments without a null
 * check.
 */
package com.garrilor.aidushiji.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilor.aidushiji.ArticleDetailActivity;
import com.garrilor.aidushiji.R;
import com.garrilor.aidushiji.helper.DBHelper;
import com.garrilor.aidushiji.utils.ArticleShow;

import java.util.List;

// 用于加载内容Fragment

public class PageFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the page number and onCreate reads it back.
     */
    public static final String ARGS_PAGE = "args_page";
    /**
     * Page number taken from the arguments; it is passed straight to the query as the
     * articletypeid.
     */
    private int mPage;
    private static final String KEY_INDEX = "index";
    private DBHelper helper;

    private static final String TAG = "PageFragment";

    /**
     * Putting the page into the arguments bundle, not a constructor parameter, keeps it when the
     * system re-creates the fragment.
     */
    public static PageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment not built through newInstance, and this line would
        // then throw.
        mPage = getArguments().getInt(ARGS_PAGE);
        Log.i(TAG, "切换标签！");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each view creation opens a new DBHelper and, with it, a writable database handle.
        helper = new DBHelper(getActivity());
        View view = inflater.inflate(R.layout.fragment_page, container, false);

        // The query runs on the calling thread; no matching rows gives an empty list and so an
        // empty RecyclerView.
        List<ArticleShow> articleshowList = helper.queryArticleShowInfoByTypeId(mPage);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Declares that item changes never resize the RecyclerView itself, so it can skip some
        // layout passes.
        recyclerView.setHasFixedSize(true);


        /**
         * 给RecyclerView设置layoutmanager,此举必不可少
         */
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArticleAdapter adapter = new ArticleAdapter(articleshowList);
        recyclerView.setAdapter(adapter);
        return view;
    }


    /**
     * 自定义适配器
     */
    private class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {
        /**
         * The list handed in by onCreateView; binding, item count and click lookups all index into
         * this same list.
         */
        private List<ArticleShow> articleShowList;

        /**
         * 内部类，描述item的布局
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            View articleView;
            TextView articlenameTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                articleView = itemView;
                // Title view of the row, filled in by onBindViewHolder.
                articlenameTextView = (TextView) itemView.findViewById(R.id.title);
            }

            @Override
            public void onClick(View v) {

            }

        }

        /**
         * 构造方法，把要显示的列表传进来
         */
        public ArticleAdapter(List<ArticleShow> articleShowList) {

            this.articleShowList = articleShowList;
        }

        @Override
        public ArticleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 创建ViewHolder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data, parent, false);
            // final so the anonymous click listener can ask this holder for its position when the
            // tap happens.
            final ViewHolder holder = new ViewHolder(view);

            // 获取item点击事件
            holder.articleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取position
                    int position = holder.getAdapterPosition();

                    // 打印点击的标题
                    Log.i(TAG, "title:" + articleShowList.get(position).getArticletitle());
                    // 打印文章ID…
                    int articleid = articleShowList.get(position).getArticleid();

                    Log.i(TAG, "articleid:" + articleid);

                    // 打印作者名…
                    Log.i(TAG, "author:" + articleShowList.get(position).getArticleauthor());

                    // 启动新的Activity
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    // The article id travels as an int extra under the key articleid.
                    intent.putExtra("articleid", articleid);
                    getActivity().startActivity(intent);


                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ArticleAdapter.ViewHolder holder, int position) {
            ArticleShow articleshow = articleShowList.get(position);
            // For example, order id 3 and title Xu become the text 3. Xu.
            String str = articleshow.getArticleorderid() + ". " + articleshow.getArticletitle();
            holder.articlenameTextView.setText(str);

        }

        @Override
        public int getItemCount() {

            // The row count is the list size, so an empty query result shows no rows.
            return articleShowList.size();
        }
    }

}
