package com.torrario.ad.json;

/**
 * The online parameter op_file_en: the published market, the version of the op info, and url,
 * the base URL the op files are served from (Constants.URL_RESOURCE_PREFIX when empty).
 */
public class OpFile {
    public int market;
    /**
     * Stored with the op info once it parses, in ResourceUtil.initOpInfo.
     */
    public int op_version;
    /**
     * getBaseUrl adds a trailing slash when it is missing.
     */
    public String url;
}
