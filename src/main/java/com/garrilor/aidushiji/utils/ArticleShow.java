/*
 * One row of an article list: the article's id, its type and order numbers, title and author, with
 * plain getters and setters.
 */
package com.garrilor.aidushiji.utils;

// 文章列表项

public class ArticleShow {
    private int articleid;
    /**
     * Type number of the article; MainActivity numbers the types from 1, one pager page each.
     */
    private int articletypeid;
    /**
     * Plain int with no checks; its meaning as an order is set by the code that fills it.
     */
    private int articleorderid;
    private String articletitle;
    private String articleauthor;

    public int getArticleid() {
        return articleid;
    }

    public void setArticleid(int articleid) {
        this.articleid = articleid;
    }

    public int getArticletypeid() {
        return articletypeid;
    }

    public void setArticletypeid(int articletypeid) {
        this.articletypeid = articletypeid;
    }

    public int getArticleorderid() {
        return articleorderid;
    }

    public void setArticleorderid(int articleorderid) {
        this.articleorderid = articleorderid;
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
}
