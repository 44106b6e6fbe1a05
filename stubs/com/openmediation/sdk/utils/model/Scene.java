package com.openmediation.sdk.utils.model;

/** Stands in for the OpenMediation SDK's scene: the named place in the app where an ad shows. */
public class Scene {
    private final String name;

    public Scene(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Scene{name='" + name + "'}";
    }
}
