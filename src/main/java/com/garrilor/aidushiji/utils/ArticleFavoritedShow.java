/*
 * One favorites row, holding the article's id, title and author with plain getters and setters.
 */
package com.garrilor.aidushiji.utils;

// 收藏文章

public class ArticleFavoritedShow {
    private int articleid;
    private String articletitle;
    private String articleauthor;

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
}
