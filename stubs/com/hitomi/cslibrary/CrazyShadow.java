// Stand-in for the CrazyShadow library: only the members the app calls.
package com.hitomi.cslibrary;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

/** Gives a view a rounded background of one colour and a shadow (platform elevation). */
public class CrazyShadow {

    private final Builder mBuilder;

    private CrazyShadow(Builder builder) {
        mBuilder = builder;
    }

    private void make(View view) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(mBuilder.background);
        background.setCornerRadius(mBuilder.corner);
        view.setBackground(background);
        view.setElevation(mBuilder.shadowRadius);
        if (Build.VERSION.SDK_INT >= 28) {
            view.setOutlineAmbientShadowColor(mBuilder.baseShadowColor);
            view.setOutlineSpotShadowColor(mBuilder.baseShadowColor);
        }
    }

    public static class Builder {
        private float shadowRadius, corner;
        private int background, baseShadowColor;

        public Builder setContext(Context context) {
            return this;
        }

        /** Which sides get a shadow; elevation shades all sides. */
        public Builder setDirection(int direction) {
            return this;
        }

        public Builder setShadowRadius(float shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setCorner(float corner) {
            this.corner = corner;
            return this;
        }

        public Builder setBackground(int color) {
            this.background = color;
            return this;
        }

        public Builder setBaseShadowColor(int color) {
            this.baseShadowColor = color;
            return this;
        }

        /** "wrapper", "drawer" or "floating" in the library; one way here. */
        public Builder setImpl(String impl) {
            return this;
        }

        public CrazyShadow action(View view) {
            CrazyShadow shadow = new CrazyShadow(this);
            shadow.make(view);
            return shadow;
        }
    }
}
