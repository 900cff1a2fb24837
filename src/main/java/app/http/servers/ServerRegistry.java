/*
 * Maps server names to HttpServer objects and resolves them by name. The constructor fills a
 * TreeMap ordered by StringUtils.COMPARATOR under the write lock. createServer reads the map under
 * the read lock and substitutes the default name when it is given an empty one.
 */
package app.http.servers;

import com.albevo.sdk.basic.http.framework.repository.http.HttpServer;
import com.albevo.sdk.basic.http.framework.repository.http.ServerFactory;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ServerRegistry implements ServerFactory {
    private final TreeMap<String, HttpServer> servers = new TreeMap<>(StringUtils.COMPARATOR);
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    private volatile boolean initialize;
    private String defaultName;

    public ServerRegistry(String defaultName, HttpServer... args) {
        if (initialize) {
            return;
        }

        initialize = true;

        // An empty varargs list throws; null entries inside a non-empty list are skipped by
        // addServer.
        if (! CollectionUtils.isNotEmpty(args)) {
            throw new NullPointerException("servers should not be null");
        }

        for (HttpServer item : args) {
            addServer(item);
        }

        // Checked after the servers are added, and the name is not matched against them, so a
        // missing default shows up only when createServer falls back to it.
        if (StringUtils.isEmpty(defaultName)) {
            throw new NullPointerException("default server should not be null");
        }
        this.defaultName = defaultName;
    }

    private void addServer(HttpServer server) {
        if (server == null) {
            return;
        }
        String name = server.getName();
        Lock writeLock = lock.writeLock();

        try {
            writeLock.lock();
            // A second server whose name compares equal replaces the first.
            servers.put(name, server);
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public HttpServer createServer(String name) {
        HttpServer rs;

        // With the ServerConfig setup, for example, createServer("") looks up "apiServer" and
        // returns the server registered under that name.
        if (StringUtils.isEmpty(name)) {
            name = defaultName;
        }
        Lock readLock = lock.readLock();
        try {
            readLock.lock();
            rs = servers.get(name);
        } finally {
            readLock.unlock();
        }
        // An unknown name throws a NullPointerException that names it instead of returning null.
        if (rs == null) {
            throw new NullPointerException("can not find " + name + " server");
        }
        return rs;
    }
}
