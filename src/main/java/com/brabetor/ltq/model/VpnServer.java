package com.brabetor.ltq.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable value object for a server entry made of a name, an IP and a port, all kept as strings.
 * equals, hashCode and toString use the same three fields, so two entries with equal text behave
 * as the same key in a map or set.
 */
public final class VpnServer {
    @org.jetbrains.annotations.NotNull
    private final String ip;
    @org.jetbrains.annotations.NotNull
    private final String name;
    @org.jetbrains.annotations.NotNull
    private final String port;

    public VpnServer(@org.jetbrains.annotations.NotNull String name, @org.jetbrains.annotations.NotNull String ip, @org.jetbrains.annotations.NotNull String port) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(ip, "ip");
        Intrinsics.checkParameterIsNotNull(port, "port");
        this.name = name;
        this.ip = ip;
        this.port = port;
    }

    @org.jetbrains.annotations.NotNull
    public final String getIp() {
        return this.ip;
    }

    @Override
    public boolean equals(@org.jetbrains.annotations.Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof VpnServer) {
                VpnServer vpnServer = (VpnServer) obj;
                if (!Intrinsics.areEqual(this.name, vpnServer.name) || !Intrinsics.areEqual(this.ip, vpnServer.ip) || !Intrinsics.areEqual(this.port, vpnServer.port)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the field hashes as (name*31 + ip)*31 + port; hashes 1, 2 and 3 give
        // (31+2)*31+3 = 1026.
        String name = this.name;
        int portHash = 0;
        int hashCode = (name != null ? name.hashCode() : 0) * 31;
        String ip = this.ip;
        int hashCode2 = (hashCode + (ip != null ? ip.hashCode() : 0)) * 31;
        String port = this.port;
        if (port != null) {
            portHash = port.hashCode();
        }
        return hashCode2 + portHash;
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public String toString() {
        // Produces text such as "VpnServer(name=a, ip=b, port=c)".
        return "VpnServer(name=" + this.name + ", ip=" + this.ip + ", port=" + this.port + ")";
    }
}
