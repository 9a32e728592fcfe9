package com.brabetor.ltq.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one app-store entry; Gson maps the JSON keys app_name, app_description, app_id,
 * app_install_url and app_banner onto the five string fields through SerializedName. Without a
 * no-argument constructor, Gson creates instances without running the constructor, so its null
 * checks cover only direct callers, and a missing JSON key leaves its field null despite the
 * NotNull marks.
 */
public final class AppItem {
    /**
     * Text taken from app_description.
     */
    @org.jetbrains.annotations.NotNull
    @SerializedName("app_description")
    private String description;
    /**
     * Banner image taken from app_banner, read back through getImage.
     */
    @org.jetbrains.annotations.NotNull
    @SerializedName("app_banner")
    private String image;
    /**
     * Install link taken from app_install_url.
     */
    @org.jetbrains.annotations.NotNull
    @SerializedName("app_install_url")
    private String installationUrl;
    @org.jetbrains.annotations.NotNull
    @SerializedName("app_name")
    private String name;
    /**
     * Filled from the JSON key app_id rather than from a key matching the field's own name.
     */
    @org.jetbrains.annotations.NotNull
    @SerializedName("app_id")
    private String packageName;

    /**
     * Throws when any of the five strings is null; the strings are stored as given, with no
     * trimming or validation.
     */
    public AppItem(int id, @org.jetbrains.annotations.NotNull String name, @org.jetbrains.annotations.NotNull String description, @org.jetbrains.annotations.NotNull String packageName, @org.jetbrains.annotations.NotNull String installationUrl, @org.jetbrains.annotations.NotNull String image) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        Intrinsics.checkParameterIsNotNull(installationUrl, "installationUrl");
        Intrinsics.checkParameterIsNotNull(image, "image");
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
