package com.cyvotia.app284608.feed;

import com.cyvotia.app284608.component.AnalyticsComponent;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Deletes the given entities and their feed links.
 */
final class EntityPurgeCallable implements Callable<Integer>{


    private FeedEntryPurger purger;
    private Set<String> urls;

    /**
     * Creates a new EntityPurgeCallable to remove all entities whose url is contained
     * in the <code>urls</code> set.
     *
     * @param purger Purger for database access
     * @param urls set of urls that should be deleted
     */
    EntityPurgeCallable(FeedEntryPurger purger, Set<String> urls) {
        this.purger = purger;
        this.urls = urls;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer call() throws SQLException {
        int counter = 0;
        // For each url the FeedEntity links are deleted before the Entity row, so no link points
        // at a removed entity.
        for (String url : urls) {
            AnalyticsComponent.getLogger().info("FeedEntryPurger purging entry " + url);
            purger.feedEntityDao.delete(
                    (PreparedDelete) purger.feedEntityDao.deleteBuilder()
                            .where()
                            .eq("entity_id", url)
                            .prepare());
            // Only Entity deletions count, e.g. two urls with one entity each give 2 however many
            // links went.
            counter += purger.entityDao.delete(
                    (PreparedDelete) purger.entityDao.deleteBuilder()
                            .where()
                            .eq("url", url)
                            .prepare());
        }

        return counter;
    }
}
