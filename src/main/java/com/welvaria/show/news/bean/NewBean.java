/*
 * One page of a channel's news: a list of records, each a feed item with id, title, author, read
 * count, publish time text, a type and picture URLs. There are only getters, so everything is
 * filled from outside.
 */
package com.welvaria.show.news.bean;

import java.util.List;

/**
 * One page of a channel's news.
 */
public class NewBean {
    /**
     * Null until filled; nothing in this class sets it.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int id;
        private String title;
        private String author;
        /**
         * The read count and publish time are kept as text, shown as given with no parsing.
         */
        private String readNum;
        private String publishTimeRange;
        /** "0" text, else pictures */
        private String type;
        /**
         * Picture URLs of the item; can be null if the answer has none.
         */
        private List<String> imgUrlsVo;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getReadNum() {
            return readNum;
        }

        public String getPublishTimeRange() {
            return publishTimeRange;
        }

        public String getType() {
            return type;
        }

        public List<String> getImgUrlsVo() {
            return imgUrlsVo;
        }
    }
}
