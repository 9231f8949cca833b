/*
 * Models the rows of a detail list as two item kinds behind one interface. A list holding
 * DetailItem values can call isImage on each to pick a content or an image row, then cast to read
 * the text or the url.
 */
package com.brisavik.app.models;

/**
 * The rows of a video page: HTML content and images.
 */
public class PostDetail {

    /**
     * Each implementation answers with a constant, so the answer depends only on the item's class.
     */
    public interface DetailItem {
        boolean isImage();
    }

    public static class DetailContent implements DetailItem {
        private String content;

        public DetailContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        @Override
        public boolean isImage() {
            return false;
        }
    }

    public static class DetailImage implements DetailItem {
        private String url;

        public DetailImage(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public boolean isImage() {
            return true;
        }
    }
}
