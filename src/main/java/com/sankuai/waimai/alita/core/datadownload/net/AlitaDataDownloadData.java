package com.sankuai.waimai.alita.core.datadownload.net;

/**
 * Payload of the edge-data fetch (api/edgedata/v1/feature/fetch). Nothing reads its fields yet,
 * so it names the type only.
 */
public class AlitaDataDownloadData {
}
