/*
 * Holds the speaking label tree as three levels of nested types: ObjBean holds ChildrenBeanX
 * items, and each ChildrenBeanX holds ChildrenBean items, which have no children. Every level
 * carries an int id and a name. Nothing here indexes or searches the tree, so finding a topic by
 * id means walking the lists. All three nested types implement Serializable, so an ObjBean can go
 * through Java serialization with its whole subtree.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import java.io.Serializable;
import java.util.List;

/**
 * The speaking label tree: parts (Part 1, Part 2...), their topic groups and topics.
 */
public class TopicLabelListResponse extends BaseResponseMode {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /** A speaking part with its topic groups. */
    public static class ObjBean implements Serializable {
        private int id;
        private String name;
        /**
         * children is null until set; a part with no groups may hold either null or an empty list,
         * so callers should handle both.
         */
        private List<ChildrenBeanX> children;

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

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBeanX> children) {
            this.children = children;
        }

        /** A topic group with its topics. */
        public static class ChildrenBeanX implements Serializable {
            private int id;
            private String name;
            /**
             * This field has the same name as the one a level up but holds ChildrenBean, the leaf
             * type, so a walk of the tree stops here.
             */
            private List<ChildrenBean> children;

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

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            /** A topic. */
            public static class ChildrenBean implements Serializable {
                /**
                 * Topic ids are ints, and nothing here rejects duplicate ids.
                 */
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
}
