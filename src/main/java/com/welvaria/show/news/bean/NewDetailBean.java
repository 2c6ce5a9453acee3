package com.welvaria.show.news.bean;

import java.util.List;

/**
 * A news article: HTML content for text articles, pictures with one caption each for picture articles.
 */
public class NewDetailBean {
    private String title;
    private String content;
    /**
     * For picture articles, contentVo holds one caption per entry of imgUrlsVo, matched by index.
     */
    private List<String> contentVo;
    private List<String> imgUrlsVo;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getContentVo() {
        return contentVo;
    }

    public List<String> getImgUrlsVo() {
        return imgUrlsVo;
    }
}
