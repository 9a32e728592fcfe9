package com.brabetor.ltq.model;

import h.y.d.i_2;

/**
 * Fields are not final but have no setters, so only the constructor writes them.
 */
public final class AppItem {
    @org.jetbrains.annotations.NotNull
    @d.c.b.x.c_2("app_description")
    private String description;
    @org.jetbrains.annotations.NotNull
    @d.c.b.x.c_2("app_banner")
    private String image;
    @org.jetbrains.annotations.NotNull
    @d.c.b.x.c_2("app_install_url")
    private String installationUrl;
    @org.jetbrains.annotations.NotNull
    @d.c.b.x.c_2("app_name")
    private String name;
    @org.jetbrains.annotations.NotNull
    @d.c.b.x.c_2("app_id")
    private String packageName;

    /**
     * The id argument is accepted but not stored; no field or getter exposes it.
     */
    public AppItem(int id, @org.jetbrains.annotations.NotNull String name, @org.jetbrains.annotations.NotNull String description, @org.jetbrains.annotations.NotNull String packageName, @org.jetbrains.annotations.NotNull String installationUrl, @org.jetbrains.annotations.NotNull String image) {
        i_2.b(name, "name");
        i_2.b(description, "description");
        i_2.b(packageName, "packageName");
        i_2.b(installationUrl, "installationUrl");
        i_2.b(image, "image");
        this.name = name;
        this.description = description;
        this.packageName = packageName;
        this.installationUrl = installationUrl;
        this.image = image;
    }

    @org.jetbrains.annotations.NotNull
    public final String getDescription() {
        return this.description;
    }

    @org.jetbrains.annotations.NotNull
    public final String getImage() {
        return this.image;
    }

    @org.jetbrains.annotations.NotNull
    public final String getInstallationUrl() {
        return this.installationUrl;
    }

    @org.jetbrains.annotations.NotNull
    public final String getName() {
        return this.name;
    }

    @org.jetbrains.annotations.NotNull
    public final String getPackageName() {
        return this.packageName;
    }
}
