/*
 * Holder for one article's detail: title, author, body text and a favorited flag, with plain
 * getters and setters and no checks.
 */
package com.garrilor.aidushiji.utils;

// 文章详情

public class ArticleDetailShow {
    private String articletitle;
    private String articleauthor;
    private String articlecontent;
    /**
     * Kept as an int; ArticleDetailActivity reads only the three text fields.
     */
    private int articleisfavorited;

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

    public String getArticlecontent() {
        return articlecontent;
    }

    public void setArticlecontent(String articlecontent) {
        this.articlecontent = articlecontent;
    }

    public int getArticleisfavorited() {
        return articleisfavorited;
    }

    public void setArticleisfavorited(int articleisfavorited) {
        this.articleisfavorited = articleisfavorited;
    }
}
