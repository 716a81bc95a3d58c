/*
 * Plain holder for a card's type, height and bottom spacing, all kept as strings, so any parsing
 * into numbers or dimensions is left to the code that reads them.
 */
package com.evsanor.widgetkit.model;

public class CardConfig {
    private String cardType;
    private String height;
    private String bottomSpace;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getBottomSpace() {
        return bottomSpace;
    }

    public void setBottomSpace(String bottomSpace) {
        this.bottomSpace = bottomSpace;
    }
}
