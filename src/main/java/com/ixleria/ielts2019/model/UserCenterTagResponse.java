/*
 * Holds the tag choices as a two-level tree: ObjBean keeps one list of AreaBean and one of
 * IdentityBean, each entry carrying an int id, a name and a list of ChildTagsBean, and the child
 * tags are leaves with only id and name. Every setter stores what it is given, so lists are shared
 * rather than copied, a list never set stays null, and an id never set reads as 0.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

import java.util.List;

/**
 * The area and identity choices of the user info screen, each a tag with optional child tags.
 */
public class UserCenterTagResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private List<AreaBean> area;
        private List<IdentityBean> identity;

        public List<AreaBean> getArea() {
            return area;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }

        public List<IdentityBean> getIdentity() {
            return identity;
        }

        public void setIdentity(List<IdentityBean> identity) {
            this.identity = identity;
        }

        /**
         * AreaBean and IdentityBean have the same three fields but are distinct types, so code
         * that walks both lists needs a branch for each, or a change made to both classes.
         */
        public static class AreaBean {
            private int id;
            private String name;
            /**
             * Null when never set; a child has no child list of its own, so the tree stops at this
             * level.
             */
            private List<ChildTagsBean> childTags;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ChildTagsBean> getChildTags() {
                return childTags;
            }

            public void setChildTags(List<ChildTagsBean> childTags) {
                this.childTags = childTags;
            }
        }

        public static class IdentityBean {
            private int id;
            private String name;
            private List<ChildTagsBean> childTags;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ChildTagsBean> getChildTags() {
                return childTags;
            }

            public void setChildTags(List<ChildTagsBean> childTags) {
                this.childTags = childTags;
            }
        }

        /**
         * Shared by both area and identity entries, so a change here affects the children of both.
         */
        public static class ChildTagsBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
