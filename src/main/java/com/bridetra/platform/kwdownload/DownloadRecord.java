/*
 * Mutable data holder for one game download, filled by DKPlatformInternal and stored through
 * DownloadDataBase. Setters store values without checks, status takes one of the three STATUS
 * constants, and toString prints the key fields with progress as downloaded/total.
 */
package com.bridetra.platform.kwdownload;

/**
 * 一条游戏下载记录
 */
public class DownloadRecord {
    /** 下载中 */
    public static final int STATUS_DOWNLOADING = 0;
    /** 已下载完成 */
    public static final int STATUS_FINISHED = 1;
    /** 下载失败 */
    public static final int STATUS_FAILED = 2;

    /**
     * Database key; DKPlatformInternal derives it from the package name's hash, so it is never
     * negative there.
     */
    private long gameId;
    private String gameName;
    private String packageName;
    private String versionName;
    /**
     * Not set by DKPlatformInternal, so it stays 0 on the records created there.
     */
    private long versionCode;
    private String downloadUrl;
    /**
     * Starts at 0, which equals STATUS_DOWNLOADING until something sets it.
     */
    private int status;
    /**
     * Bytes written so far.
     */
    private long downloadedLength;
    /**
     * Total size in bytes; DKPlatformInternal passes -1 to the database while the length is
     * unknown.
     */
    private long fileLength;
    /**
     * Absolute path of the target file.
     */
    private String fileDestPath;
    /**
     * DKPlatformInternal stores its channel argument here.
     */
    private String signature;
    /**
     * Not set by DKPlatformInternal.
     */
    private int downloadConditions;
    /**
     * Bytes per second, as computed in DKPlatformInternal's progress updates.
     */
    private long downloadSpeed;
    private String iconUrl;

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public void setDownloadedLength(long downloadedLength) {
        this.downloadedLength = downloadedLength;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getFileDestPath() {
        return fileDestPath;
    }

    public void setFileDestPath(String fileDestPath) {
        this.fileDestPath = fileDestPath;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getDownloadConditions() {
        return downloadConditions;
    }

    public void setDownloadConditions(int downloadConditions) {
        this.downloadConditions = downloadConditions;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        // Leaves out the name, signature, icon, conditions, speed and version code.
        return "DownloadRecord{" + gameId + ", " + packageName + ", " + versionName + ", " + downloadUrl + ", status="
                + status + ", " + downloadedLength + "/" + fileLength + ", " + fileDestPath + "}";
    }
}
