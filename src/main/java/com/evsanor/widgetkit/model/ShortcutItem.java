/*
 * Data holder for one shortcut entry, with public fields that can be read directly or, for some of
 * them, through getters and setters. Two items count as equal when their fun_key values match,
 * whatever their other fields hold.
 */
package com.evsanor.widgetkit.model;

public class ShortcutItem {
    public int id;
    public int type;
    /**
     * The only field equals looks at, so items with the same fun_key but different titles or icons
     * match in List.contains or remove.
     */
    public String fun_key;
    public int page_num;
    public int page_item;
    public String svg_content;
    public String intent;
    public String enable_flag;
    public int marketId;
    public String title;
    public String icon_url;
    public String color;

    public String getFun_key() {
        return fun_key;
    }

    public void setFun_key(String fun_key) {
        this.fun_key = fun_key;
    }

    public int getPage_num() {
        return page_num;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public int getPage_item() {
        return page_item;
    }

    public void setPage_item(int page_item) {
        this.page_item = page_item;
    }

    public String getEnable_flag() {
        return enable_flag;
    }

    public void setEnable_flag(String enable_flag) {
        this.enable_flag = enable_flag;
    }

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * fun_key equal
     */
    @Override
    public boolean equals(Object obj) {
        // Compares the argument's key against this one by calling equals on the argument's key, so
        // that key must be non-null; any object that is not a ShortcutItem yields false.
        boolean flag = false;
        if(obj instanceof  ShortcutItem){
            ShortcutItem item = (ShortcutItem) obj;
            if(item.getFun_key().equals(fun_key)){
                flag = true;
            }
        }
        return flag;
    }
}
