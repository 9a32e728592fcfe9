/*
 * Declares the reads and writes on the requests table that DownloadDatabase.requestDao hands out.
 * These cover single-row insert, update and delete, batch update and delete, and lookups by
 * status, group, group with statuses, file path or ids, plus the list of group ids.
 */
package com.tonyodev.fetch2.database;

import com.tonyodev.fetch2.Status;

import java.util.List;

/**
 * The queries of the download queue table `requests`; RequestDaoImpl holds them.
 */
public interface RequestDao {
    long insert(DownloadRequest download);

    void delete(DownloadRequest download);

    void update(DownloadRequest download);

    void updateAll(List<? extends DownloadRequest> downloads);

    void deleteAll(List<? extends DownloadRequest> downloads);

    List<DownloadRequest> get();

    List<DownloadRequest> getByStatus(Status status);

    List<DownloadRequest> getByStatusAsc(Status status);

    List<DownloadRequest> getByGroup(int groupId);

    DownloadRequest getByFile(String file);

    List<DownloadRequest> getByIds(List<Integer> ids);

    List<DownloadRequest> getByGroupAndStatuses(int groupId, List<Status> statuses);

    List<Integer> getGroupIds();
}
