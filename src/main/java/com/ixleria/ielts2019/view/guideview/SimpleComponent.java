package com.ixleria.ielts2019.view.guideview;

/** The highlight cut around the guide's target: padding around it and the corner radius. */
public class SimpleComponent {
    final int padding;
    final int radius;

    public SimpleComponent(int padding, int radius) {
        this.padding = padding;
        this.radius = radius;
    }
}
