package com.cyvotia.app284608.data;

import com.cyvotia.app284608.callback.MessageCallback;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Sync two lists (existing and remote)
 */
public abstract class FeedSyncer {

	public final SyncCounts sync(Collection remoteCollection, MessageCallback callback) {
		SyncCounts counts = new SyncCounts();

		Collection remote = fetchRemote(remoteCollection);
		Collection local = loadExisting();
		if (local != null && remote != null) {
			// keep only the local items that are not in the remote set
			local.removeAll(remote);
		}

		// Nothing stored yet, or a failed load, counts as no local items.
		int localCount = local == null ? 0 : local.size();
		// E.g. 3 remote items and 2 leftover local items give 5, so each processed item adds 20%.
		int totalCount = localCount + remoteCollection.size();

		List insert = new LinkedList();
		List delete = new LinkedList();

		// figure out what needs to be inserted and what needs to be removed
		if (remote != null && remote.size() > 0) {
			// iterate all remote items so we know which ones are new
			for (Object remoteObject : remoteCollection) {
				Object remoteId = ((Identifiable)remoteObject).getIdentifier();
				// An id is removed after its first match, so a second remote item with that id is
				// inserted.
				if (!remote.contains(remoteId)) {
					insert.add(remoteObject);
				}

				remote.remove(remoteId);
				counts.processed++;
				updateProgress(counts, callback, totalCount);
			}

			remote.clear();
		} else {
			// clean insert
			for (Object remoteObject : remoteCollection) {
				insert.add(remoteObject);
				counts.processed++;
				updateProgress(counts, callback, totalCount);
			}
		}

		if (localCount > 0) {
			for (Object localObject : local) {
				delete.add(localObject);
				counts.processed++;
				updateProgress(counts, callback, totalCount);
			}
		}

		// insertItems and deleteItems get only non-empty lists; otherwise added and removed stay
		// 0.
		if (insert.size() > 0) {
			counts.added = insertItems(insert);
		}

		if (delete.size() > 0) {
			counts.removed = deleteItems(delete);
		}

		return counts;
	}

	private static void updateProgress(SyncCounts counts, MessageCallback callback, int total) {
		// Called only inside a loop over at least one item, so total is at least 1 here.
		if (callback != null) {
			String progress = String.valueOf(Math.round(((float)counts.processed / (float)total) * 100f));
			callback.onMessage("Updating..." + progress + "%");
		}
	}

	/**
	 * @return The identifiers of the given remote items that are already present
	 */
	public abstract Collection fetchRemote(Collection remoteItems);

	/**
	 * @return The existing items
	 */
	public abstract Collection loadExisting();

	/**
	 * @return The number of items inserted
	 */
	public abstract int insertItems(Collection items);

	/**
	 * @return The number of items deleted
	 */
	public abstract int deleteItems(Collection items);
}
