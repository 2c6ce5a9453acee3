/*
 * One reading-history row: the article's id, title and author, plus when it was read, with plain
 * getters and setters.
 */
package com.garrilor.aidushiji.utils;

// 阅读历史

public class ArticleHistoryShow {
    private int articleid;
    private String articletitle;
    private String articleauthor;
    /**
     * Held as a String, so its format is whatever the code that fills it writes; nothing here
     * parses it.
     */
    private String historytime;

    public int getArticleid() {
        return articleid;
    }

    public void setArticleid(int articleid) {
        this.articleid = articleid;
    }

    public String getArticletitle() {
        return articletitle;
    }

    public void setArticletitle(String articletitle) {
        this.articletitle = articletitle;
    }

    public String getArticleauthor() {
        return articleauthor;
    }

    public void setArticleauthor(String articleauthor) {
        this.articleauthor = articleauthor;
    }

    public String getHistorytime() {
        return historytime;
    }

    public void setHistorytime(String historytime) {
        this.historytime = historytime;
    }
}
