/* Replaces the missing native core memost_ffi: a stand-in written for this project.
 * Plain stand-ins answering as a core with no server, peer, purchase or model would:
 * sync (not running, nothing to sync), accounts / pro / org (no account, not entitled; pairing and
 * sign-in fail), backup to an account, join / trust / devices (no peer answers; the local identity
 * is stored for real in vault_meta), no network for fetches. Speech is in speech.c. */
#include "vault_helpers.h"
#include "content.h"
#include <stdio.h>
#include <dirent.h>

#define F(name) uniffi_memost_ffi_fn_func_##name
#define REL app_release(app_of(p))
#define NO_ACCOUNT "No account is signed in on this device."
/* free slots of the callback vtables (see ffi-memost_ffi.h) */
#define FREE_DISCOVERY 4
#define FREE_SYNC 4

static RustBuffer empty_list(void) { Buf b = {0}; b_i32(&b, 0); return b_done(&b); }
static RustBuffer none(void) { Buf b = {0}; b_u8(&b, 0); return b_done(&b); }
/* Option<callback handle>: u8 tag, then the handle as i64 */
static void release_opt_handle(RustBuffer rb, const void *vt, size_t slot) {
    Rd r = rd_of(rb);
    if (r_u8(&r)) release_callback(vt, slot, r_u64(&r));
    arg_free(rb);
}

#define VOID0(name) EXPORT void M(name)(void *p, RustCallStatus *st) { (void)st; REL; }
#define VOID1(name) EXPORT void M(name)(void *p, RustBuffer a1, RustCallStatus *st) { (void)st; arg_free(a1); REL; }
#define VOID2(name) EXPORT void M(name)(void *p, RustBuffer a1, RustBuffer a2, RustCallStatus *st) { (void)st; arg_free(a1); arg_free(a2); REL; }
#define BOOL0(name, v) EXPORT int8_t M(name)(void *p, RustCallStatus *st) { (void)st; REL; return v; }
#define BOOL1(name, v) EXPORT int8_t M(name)(void *p, RustBuffer a1, RustCallStatus *st) { (void)st; arg_free(a1); REL; return v; }
#define U32_0(name) EXPORT uint32_t M(name)(void *p, RustCallStatus *st) { (void)st; REL; return 0; }
#define U32_1(name) EXPORT uint32_t M(name)(void *p, RustBuffer a1, RustCallStatus *st) { (void)st; arg_free(a1); REL; return 0; }
#define STR0(name, v) EXPORT RustBuffer M(name)(void *p, RustCallStatus *st) { (void)st; REL; return rb_string(v); }
#define STR1(name, v) EXPORT RustBuffer M(name)(void *p, RustBuffer a1, RustCallStatus *st) { (void)st; arg_free(a1); REL; return rb_string(v); }
#define LIST0(name) EXPORT RustBuffer M(name)(void *p, RustCallStatus *st) { (void)st; REL; return empty_list(); }
#define FAIL1(name, msg) EXPORT RustBuffer M(name)(void *p, RustBuffer a1, RustCallStatus *st) { arg_free(a1); REL; set_err(st, E_OTHER, msg); return rb_empty(); }

/* ---- sync: no engine runs here ---- */
VOID0(mark_sync_deleted_seen)
VOID0(sync_stop)
VOID1(set_sync_wan_server)
U32_1(purge_sync_deleted)
U32_1(restore_sync_deleted)
U32_0(sync_deleted_unseen)
U32_0(at_rest_legacy_count)
U32_0(vault_unshared_changes)
BOOL0(sync_is_running, 0)
BOOL0(sync_wan_enabled, 0)
BOOL0(sync_host, 0)
LIST0(sync_ignore_defaults)
LIST0(sync_ignore_patterns)
LIST0(join_requests)
STR0(sync_status, "")
STR0(at_rest_notice_key, "")
STR0(host_status, "")
EXPORT void M(set_sync_wan_enabled)(void *p, int8_t on, RustCallStatus *st) { (void)st; (void)on; REL; }
EXPORT uint32_t M(resolve_held_deletions)(void *p, int8_t apply, RustCallStatus *st) { (void)st; (void)apply; REL; return 0; }
EXPORT RustBuffer M(sync_activity)(void *p, RustCallStatus *st) { (void)st; REL; return none(); }
EXPORT RustBuffer M(sync_deleted_docs)(void *p, uint32_t limit, RustCallStatus *st) {
    (void)st; (void)limit; REL;
    Buf b = {0}; b_u32(&b, 0); b_i32(&b, 0); return b_done(&b);
}
EXPORT RustBuffer M(held_deletions)(void *p, RustCallStatus *st) {
    (void)st; REL;
    Buf b = {0}; b_u32(&b, 0); b_i32(&b, 0); return b_done(&b);
}
EXPORT RustBuffer M(sync_status_full)(void *p, RustCallStatus *st) {
    (void)st; REL;
    Buf b = {0};
    b_bool(&b, 0); b_str(&b, ""); b_i32(&b, 0); b_str(&b, ""); b_str(&b, ""); b_str(&b, "");
    return b_done(&b);
}
/* nothing listens: the listener and discovery handles go back at once, and no port is open */
EXPORT uint16_t M(sync_start)(void *p, RustBuffer device, RustBuffer peers, uint64_t listener, RustBuffer discovery, RustCallStatus *st) {
    (void)st;
    arg_free(device); arg_free(peers);
    release_callback(vt_sync, FREE_SYNC, listener);
    release_opt_handle(discovery, vt_discovery, FREE_DISCOVERY);
    REL;
    return 0;
}

/* ---- accounts, pro, organisations: no account, not entitled ---- */
VOID1(account_release_host)
VOID1(account_remove)
VOID1(set_default_account)
VOID1(set_disconnecting_account)
VOID1(set_host_account)
VOID1(set_join_account)
BOOL1(is_org_vault, 0)
STR0(accounts_json, "{\"accounts\":[]}")
STR0(pro_status, "{\"entitled\":false}")
STR1(account_device_status, "")
STR1(account_org_status, "")
STR1(vault_account, "")
STR1(vault_effective_account, "")
STR1(vault_account_state, "unset")
LIST0(org_enforce)
FAIL1(account_org_refresh, NO_ACCOUNT)
FAIL1(account_refresh, NO_ACCOUNT)
FAIL1(pro_pair_poll, "Pairing with an account is not available on this device.")
EXPORT RustBuffer M(pro_login)(void *p, RustBuffer email, RustBuffer pw, RustCallStatus *st) {
    arg_free(email); arg_free(pw); REL; set_err(st, E_OTHER, "Signing in to an account is not available on this device."); return rb_empty();
}
EXPORT RustBuffer M(pro_pair_start_fresh)(void *p, RustCallStatus *st) {
    REL; set_err(st, E_OTHER, "Pairing with an account is not available on this device."); return rb_empty();
}
EXPORT void M(set_org_vault)(void *p, RustBuffer id, int8_t on, RustCallStatus *st) { (void)st; (void)on; arg_free(id); REL; }
EXPORT void M(vault_set_account)(void *p, RustBuffer id, RustBuffer email, RustCallStatus *st) {
    arg_free(id); arg_free(email); REL; set_err(st, E_OTHER, NO_ACCOUNT);
}
EXPORT void M(account_add_as_owner)(void *p, RustBuffer email, RustBuffer pw, RustBuffer name, RustBuffer dev, RustBuffer plat, RustCallStatus *st) {
    arg_free(email); arg_free(pw); arg_free(name); arg_free(dev); arg_free(plat); REL;
    set_err(st, E_OTHER, NO_ACCOUNT);
}

/* ---- backup to an account ---- */
BOOL1(account_backup_enabled, 0)
VOID2(account_backup_forget)
STR1(account_backup_list, "{\"vaults\":[]}")
EXPORT RustBuffer M(account_backup_eligibility)(void *p, RustBuffer email, RustBuffer paths, RustCallStatus *st) {
    (void)st; arg_free(email); arg_free(paths); REL; return empty_list();
}
EXPORT uint32_t M(account_backup_push)(void *p, RustBuffer email, RustBuffer paths, RustCallStatus *st) {
    arg_free(email); arg_free(paths); REL; set_err(st, E_OTHER, NO_ACCOUNT); return 0;
}
EXPORT uint32_t M(vault_backup_push)(void *p, RustBuffer paths, RustCallStatus *st) {
    arg_free(paths); REL; set_err(st, E_OTHER, NO_ACCOUNT); return 0;
}
EXPORT void M(account_set_backup_enabled)(void *p, RustBuffer email, int8_t on, RustCallStatus *st) {
    arg_free(email); REL; if (on) set_err(st, E_OTHER, NO_ACCOUNT);
}
EXPORT void M(set_vault_backup_enabled)(void *p, int8_t on, RustCallStatus *st) { REL; if (on) set_err(st, E_OTHER, NO_ACCOUNT); }

/* ---- no network ---- */
FAIL1(fetch_url_text, "No network access.")
FAIL1(fetch_image, "No network access.")
FAIL1(fetch_bookmark_image, "No network access.")

/* ---- join: a request goes out, and no peer answers ---- */
static void join_send(void *p, RustBuffer phrase, RustBuffer pw, RustBuffer email, RustBuffer name, RustBuffer dev, RustBuffer discovery) {
    arg_free(phrase); arg_free(pw); arg_free(email); arg_free(name); arg_free(dev);
    release_opt_handle(discovery, vt_discovery, FREE_DISCOVERY);
    App *a = app_of(p);
    pthread_mutex_lock(&a->mu); a->join_sent = 1; pthread_mutex_unlock(&a->mu);
    app_release(a);
}
EXPORT void M(join_send)(void *p, RustBuffer phrase, RustBuffer pw, RustBuffer email, RustBuffer name, RustBuffer dev, RustBuffer discovery, RustCallStatus *st) {
    (void)st; join_send(p, phrase, pw, email, name, dev, discovery);
}
EXPORT void M(join_send_from_backup)(void *p, RustBuffer phrase, RustBuffer pw, RustBuffer email, RustBuffer name, RustBuffer dev, RustBuffer discovery, RustCallStatus *st) {
    (void)st; join_send(p, phrase, pw, email, name, dev, discovery);
}
EXPORT RustBuffer M(join_status)(void *p, RustCallStatus *st) {
    (void)st;
    App *a = app_of(p);
    pthread_mutex_lock(&a->mu); int sent = a->join_sent; pthread_mutex_unlock(&a->mu);
    Buf b = {0};
    b_str(&b, sent ? "no-peers" : "idle"); b_str(&b, ""); b_str(&b, ""); b_str(&b, ""); b_str(&b, "");
    app_release(a);
    return b_done(&b);
}
static void join_reset(void *p) {
    App *a = app_of(p);
    pthread_mutex_lock(&a->mu); a->join_sent = 0; pthread_mutex_unlock(&a->mu);
    app_release(a);
}
EXPORT void M(join_cancel)(void *p, RustCallStatus *st) { (void)st; join_reset(p); }
EXPORT void M(join_stop)(void *p, RustCallStatus *st) { (void)st; join_reset(p); }
EXPORT void M(join_request_respond)(void *p, RustBuffer req, int8_t approve, RustCallStatus *st) {
    (void)approve; arg_free(req); REL; set_err(st, E_NOT_FOUND, NULL);
}
EXPORT void M(join_request_respond_signed)(void *p, RustBuffer req, int8_t approve, RustBuffer pw, RustCallStatus *st) {
    (void)approve; arg_free(req); arg_free(pw); REL; set_err(st, E_NOT_FOUND, NULL);
}
/* "vault": the folder holds a space; "not_empty": other files; "empty": free to use */
EXPORT RustBuffer M(vault_inspect_join_target_for_grant)(void *p, RustBuffer path, RustCallStatus *st) {
    (void)st;
    char *ps = arg_str(path), *id = vault_peek(ps, "vault_id");
    const char *r = "empty";
    if (id) r = "other_group";
    else {
        DIR *d = opendir(ps);
        struct dirent *e;
        while (d && (e = readdir(d))) if (strcmp(e->d_name, ".") && strcmp(e->d_name, "..")) { r = "not_empty"; break; }
        if (d) closedir(d);
    }
    free(ps); free(id);
    REL;
    return rb_string(r);
}

/* ---- identity, trust, devices: the local identity is real; no other device or key exists ---- */
static void identity(void *p, RustBuffer name, RustBuffer email, RustBuffer dev, RustBuffer plat, const char *role, RustCallStatus *st) {
    char *n = arg_str(name), *e = arg_str(email), *d = arg_str(dev), *pl = arg_str(plat);
    App *a = app_of(p);
    pthread_mutex_lock(&a->mu);
    if (core_need_db(a, st)) {
        meta_set(a->db, "identity_name", n); meta_set(a->db, "identity_email", e);
        meta_set(a->db, "device_name", d); meta_set(a->db, "platform", pl);
        char *dev_id = meta_get(a->db, "device_id");
        if (!dev_id) { dev_id = core_new_id(); meta_set(a->db, "device_id", dev_id); }
        char now[24]; snprintf(now, sizeof now, "%lld", (long long)core_now_ms());
        char *since = meta_get(a->db, "identity_at");
        if (!since) meta_set(a->db, "identity_at", now);
        if (role) meta_set(a->db, "role", role);
        free(dev_id); free(since);
    }
    pthread_mutex_unlock(&a->mu);
    app_release(a);
    free(n); free(e); free(d); free(pl);
}
EXPORT void M(vault_adopt_identity)(void *p, RustBuffer n, RustBuffer e, RustBuffer d, RustBuffer pl, RustCallStatus *st) { identity(p, n, e, d, pl, NULL, st); }
EXPORT void M(vault_claim_identity_as_owner)(void *p, RustBuffer n, RustBuffer e, RustBuffer d, RustBuffer pl, RustCallStatus *st) { identity(p, n, e, d, pl, "owner", st); }
EXPORT void M(vault_refresh_this_device)(void *p, RustBuffer dev, RustBuffer plat, RustCallStatus *st) {
    char *d = arg_str(dev), *pl = arg_str(plat);
    App *a = app_of(p);
    pthread_mutex_lock(&a->mu);
    if (core_need_db(a, st)) { meta_set(a->db, "device_name", d); meta_set(a->db, "platform", pl); }
    pthread_mutex_unlock(&a->mu);
    app_release(a);
    free(d); free(pl);
}
EXPORT RustBuffer M(vault_local_identity)(void *p, RustCallStatus *st) {
    (void)st;
    App *a = app_of(p);
    Buf b = {0};
    pthread_mutex_lock(&a->mu);
    char *n = a->db ? meta_get(a->db, "identity_name") : NULL;  /* no error type: locked reads as none */
    if (n) {
        char *e = meta_get(a->db, "identity_email"), *d = meta_get(a->db, "device_id");
        b_u8(&b, 1); b_str(&b, e); b_str(&b, n); b_str(&b, d);
        free(e); free(d);
    } else b_u8(&b, 0);
    pthread_mutex_unlock(&a->mu);
    app_release(a);
    free(n);
    return b_done(&b);
}
/* UserFfi of this device's user, when an identity is set */
EXPORT RustBuffer M(vault_users)(void *p, RustCallStatus *st) {
    (void)st;
    App *a = app_of(p);
    Buf b = {0};
    pthread_mutex_lock(&a->mu);
    char *n = a->db ? meta_get(a->db, "identity_name") : NULL;  /* no error type: locked reads as none */
    b_i32(&b, n ? 1 : 0);
    if (n) {
        char *e = meta_get(a->db, "identity_email"), *role = meta_get(a->db, "role"), *d = meta_get(a->db, "device_id");
        char *dn = meta_get(a->db, "device_name"), *pl = meta_get(a->db, "platform");
        int64_t at = meta_i64(a->db, "identity_at");
        b_str(&b, e); b_str(&b, n); b_str(&b, role); b_i64(&b, at); b_u8(&b, 0); b_bool(&b, 1);
        b_i32(&b, 1); b_str(&b, d); b_str(&b, dn); b_str(&b, pl); b_i64(&b, at); b_bool(&b, 1);
        b_i32(&b, 0); b_str(&b, "");
        free(e); free(role); free(d); free(dn); free(pl);
    }
    pthread_mutex_unlock(&a->mu);
    app_release(a);
    free(n);
    return b_done(&b);
}
BOOL0(vault_owner_key_unpublished, 0)
BOOL0(vault_self_removed_by_roster, 0)
STR0(vault_device_key_fingerprint, "")
STR0(vault_own_owner_key_fingerprint, "")
STR0(vault_owner_key_fingerprint, "")
STR0(vault_removed_notice_key, "")
STR0(removal_verification, "")
STR0(vault_trust_state, "")
LIST0(vault_owner_key_candidates)
LIST0(vault_devices_trust)
LIST0(vault_pending_device_confirmations)
LIST0(vault_roster_for_review)
VOID1(vault_publish_owner_key)
VOID1(vault_confirm_owner_fingerprint)

/* ---- background extraction: nothing runs in the background ---- */
EXPORT void F(set_background_extraction_paused)(int8_t paused, RustCallStatus *st) { (void)paused; (void)st; }
EXPORT void F(set_preferred_extraction_vault)(RustBuffer id, RustCallStatus *st) { (void)st; arg_free(id); }
EXPORT RustBuffer F(attachment_text_notices)(RustCallStatus *st) { (void)st; return rb_string(""); }

