package com.evsanor.home.card.bean;

import com.evsanor.home.bean.CardBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程表(Course)卡片：每页一个专题，带若干课程
 */
public class CourseCardBean extends CardBaseBean {
    private List<Item> itemList;

    public List<Item> getItemList() {
        return itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public static class Item extends CardItemBean {
        private List<Course> classList;

        public List<Course> getClassList() {
            return classList;
        }

        public void setClassList(List<Course> classList) {
            this.classList = classList;
        }

        public static class Course implements Serializable {
            private String title;
            private String srcUrl;
            /** 排序号，按它倒序取最后三门显示 */
            private int orderNo;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSrcUrl() {
                return srcUrl;
            }

            public void setSrcUrl(String srcUrl) {
                this.srcUrl = srcUrl;
            }

            public int getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(int orderNo) {
                this.orderNo = orderNo;
            }
        }
    }
}
