/*
 * Implements LAN peer discovery over DNS-SD for the sync layer. advertise runs once per start: it
 * takes a multicast lock, registers this device's service with "dev" and "port" TXT attributes,
 * and starts browsing for the same service type. Each matching service that is found passes
 * through resolveQueue, which resolves one at a time. Resolved adverts that pass the filters are
 * stored in peerMap under their service name, and a lost service removes its entry. stop tears
 * down the listeners, queue, map and lock, and health reports whether registration or discovery
 * failed.
 */
package kr.co.rendabex.memost.android

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import android.util.Log
import java.net.Inet4Address
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap
import uniffi.memost_ffi.DiscoveryProvider
import uniffi.memost_ffi.PeerAdFfi

/**
 * mDNS/DNS-SD (NSD) LAN discovery.
 *
 * Advertises the local `_memost-sync._udp.` service and collects resolved peer advertisements.
 * Service resolution runs through one FIFO queue, one resolve at a time.
 *
 * Adverts carrying this device's id (or one of [localDeviceIds]) are rejected before they
 * enter [peerMap].
 */
class NsdDiscovery(
    context: Context,
    private val localDeviceIds: (() -> Set<String>)? = null,
) : DiscoveryProvider {

    // `registrationListener`/`discoveryListener` are stored so `stop()` can tear down
    // exactly what was started.
    private val nsd = context.getSystemService(Context.NSD_SERVICE) as NsdManager
    /**
     * Not reference-counted, so the single release in stop frees it however often acquire ran; the
     * lock lets multicast mDNS traffic through Wi-Fi filtering.
     */
    private val multicastLock: WifiManager.MulticastLock =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
            .createMulticastLock("memost-sync")
            .apply { setReferenceCounted(false) }
    /**
     * Keyed by service name so onServiceLost can remove the same entry; a re-resolve overwrites
     * it.
     */
    private val peerMap = ConcurrentHashMap<String, PeerAdFfi>()

    /**
     * Set by advertise and read by recordPeer on NSD callback threads, hence volatile.
     */
    @Volatile
    var ownDeviceId: String = ""
        private set
    /**
     * Makes a second advertise a no-op, makes stop without advertise a no-op, and makes recordPeer
     * drop results arriving after stop.
     */
    @Volatile private var started = false
    @Volatile private var registrationListener: NsdManager.RegistrationListener? = null
    @Volatile private var discoveryListener: NsdManager.DiscoveryListener? = null
    @Volatile private var denied = false

    /**
     * Both the queue and resolving are guarded by the queue's own monitor; resolving is true while
     * one resolveService call is outstanding.
     */
    private val resolveQueue = ArrayDeque<NsdServiceInfo>()
    private var resolving = false

    override fun advertise(deviceId: String, port: UShort) {
        if (started) return
        started = true
        denied = false
        ownDeviceId = deviceId
        // A failed acquire is ignored; registration and discovery still proceed.
        runCatching { multicastLock.acquire() }
        // Register with an ephemeral port, but advertise the actual QUIC port in TXT.
        registerService(deviceId, port.toInt())
        startDiscovery()
    }

    override fun peers(): List<PeerAdFfi> = peerMap.values.toList()

    override fun stop() {
        if (!started) return
        started = false
        val registration = registrationListener
        registrationListener = null
        val discovery = discoveryListener
        discoveryListener = null
        registration?.let { runCatching { nsd.unregisterService(it) } }
        discovery?.let { runCatching { nsd.stopServiceDiscovery(it) } }
        // A resolve still in flight will later call finishResolve against the empty queue, and
        // recordPeer then drops its result because started is false.
        synchronized(resolveQueue) { resolveQueue.clear(); resolving = false }
        peerMap.clear()
        runCatching { if (multicastLock.isHeld) multicastLock.release() }
    }

    // "local-network-denied" once this advertise's registration or discovery failed; "" while healthy.
    override fun health(): String = if (denied) "local-network-denied" else ""

    private fun registerService(deviceId: String, quicPort: Int) {
        // A bound ephemeral port, closed again right away; falls back to the QUIC port.
        val nsdPort = runCatching { ServerSocket(0).use { it.localPort } }.getOrDefault(quicPort)
        val info = NsdServiceInfo().apply {
            // Name is the prefix plus at most the first eight characters of deviceId.
            this.serviceName = "memost-" + deviceId.take(8)
            this.serviceType = SERVICE_TYPE
            port = nsdPort
            // Both attributes are read back by recordPeer on the receiving side.
            setAttribute("dev", deviceId)
            setAttribute("port", quicPort.toString())
        }
        val listener = object : NsdManager.RegistrationListener {
            override fun onRegistrationFailed(si: NsdServiceInfo, err: Int) {
                Log.w(TAG, "registration failed: $err")
                denied = true
            }
            override fun onUnregistrationFailed(si: NsdServiceInfo, err: Int) {}
            override fun onServiceRegistered(si: NsdServiceInfo) {}
            override fun onServiceUnregistered(si: NsdServiceInfo) {}
        }
        registrationListener = listener
        // A synchronous throw flags denied in the same way as the asynchronous failure callback.
        runCatching { nsd.registerService(info, NsdManager.PROTOCOL_DNS_SD, listener) }
            .onFailure { denied = true }
    }

    private fun startDiscovery() {
        val listener = object : NsdManager.DiscoveryListener {
            override fun onDiscoveryStarted(type: String) {}
            override fun onStartDiscoveryFailed(type: String, err: Int) {
                Log.w(TAG, "discovery start failed: $err")
                denied = true
            }
            override fun onStopDiscoveryFailed(type: String, err: Int) {}
            override fun onDiscoveryStopped(type: String) {}
            override fun onServiceFound(si: NsdServiceInfo) {
                // Trailing dots are ignored, so "_memost-sync._udp" and "_memost-sync._udp."
                // match.
                if (si.serviceType.trimEnd('.') != SERVICE_TYPE.trimEnd('.')) return
                // Resolves are serialized through the queue; own-device adverts are dropped in recordPeer.
                enqueueResolve(si)
            }
            override fun onServiceLost(si: NsdServiceInfo) {
                // Peers are keyed by service name.
                peerMap.remove(si.serviceName)
            }
        }
        discoveryListener = listener
        runCatching { nsd.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener) }
            .onFailure { denied = true }
    }

    private fun enqueueResolve(si: NsdServiceInfo) {
        synchronized(resolveQueue) {
            resolveQueue.addLast(si)
            // Starts resolving only when idle; otherwise the entry waits for finishResolve.
            if (!resolving) resolveNext()
        }
    }

    private fun resolveNext() {
        synchronized(resolveQueue) {
            if (resolving) return
            val si = resolveQueue.removeFirstOrNull() ?: return
            // Set before calling resolveService, so overlapping found-callbacks only enqueue.
            resolving = true
            runCatching {
                @Suppress("DEPRECATION")
                nsd.resolveService(si, object : NsdManager.ResolveListener {
                    override fun onResolveFailed(si: NsdServiceInfo, err: Int) { finishResolve() }
                    override fun onServiceResolved(resolved: NsdServiceInfo) {
                        recordPeer(resolved)
                        finishResolve()
                    }
                })
            }.onFailure { finishResolve() }
        }
    }

    /**
     * Clears the busy flag and immediately pulls the next queued service, keeping the chain going
     * after success or failure.
     */
    private fun finishResolve() = synchronized(resolveQueue) { resolving = false; resolveNext() }

    private fun recordPeer(si: NsdServiceInfo) {
        if (!started) return
        val attrs = si.attributes ?: emptyMap()
        // Adverts without a "dev" attribute are dropped.
        val dev = attrs["dev"]?.let { String(it) } ?: return
        if (dev == ownDeviceId) return   // own advertisement
        // Also skips ids the caller reports as local, not just ownDeviceId.
        if (localDeviceIds?.invoke()?.contains(dev) == true) return   // sibling sharing a device_id
        val port = attrs["port"]?.let { String(it).toIntOrNull() } ?: si.port
        if (port <= 0) return
        val host = si.host as? Inet4Address ?: return // IPv4 only
        val addr = "${host.hostAddress}:$port"
        peerMap[si.serviceName] = PeerAdFfi(dev, addr)
    }

    private companion object {
        const val SERVICE_TYPE = "_memost-sync._udp."
        const val TAG = "NsdDiscovery"
    }
}
