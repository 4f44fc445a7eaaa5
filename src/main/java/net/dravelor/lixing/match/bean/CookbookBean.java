/*
 * Wraps an int error, a message and a DataBean listing entries, each with a title, a creation
 * time, an int type, a list of image strings and one video string. Every entry carries both the
 * image and the video fields whatever its type, and nothing here ties type to which of them is
 * filled, so a reader picks what to show and should allow for the other being null.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Basketball recipes: articles with pictures or a video.
 */
public class CookbookBean {
    private int error;
    private String message;
    private DataBean data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String title;
            /**
             * create_time is an unparsed String, so sorting or formatting by time needs parsing by
             * the caller.
             */
            private String create_time;
            /**
             * Reads 0 when never set, and no check here limits its range.
             */
            private int type;
            /**
             * The list is stored and returned as the same reference; it is null, not empty, until
             * set.
             */
            private List<String> image;
            /**
             * Only a single video string per entry, against a list of images.
             */
            private String video;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public List<String> getImage() {
                return image;
            }

            public void setImage(List<String> image) {
                this.image = image;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }
        }
    }
}
