/* Replaces the missing native core memost_ffi: a stand-in written for this project.
 * One vault on disk: a folder with .memost/vault.db (SQLite). Create, join, unlock with a password
 * (salted SHA-256 kept in vault_meta), remember it through the installed CredentialStore, lock,
 * stats, and the free functions that look at a locked vault folder. Index relocation, at-rest and
 * legacy migrations are plain stand-ins: the vault database is the index and nothing is to migrate. */
#include "vault_helpers.h"
#include "content.h"
#include <stdio.h>
#include <errno.h>
#include <dirent.h>
#include <unistd.h>
#include <sys/stat.h>

#define F(name) uniffi_memost_ffi_fn_func_##name
#define SELF App *a = app_of(p); pthread_mutex_lock(&a->mu)
#define DONE pthread_mutex_unlock(&a->mu); app_release(a)

/* ---- vault folder helpers ---- */
char *vault_db_path(const char *path) {
    char *s = malloc(strlen(path) + 32);
    sprintf(s, "%s/.memost/vault.db", path);
    return s;
}
sqlite3 *vault_open_ro(const char *path) {
    if (!path || !*path) return NULL;
    char *f = vault_db_path(path);
    sqlite3 *db = NULL;
    struct stat sb;
    if (stat(f, &sb) != 0 || sqlite3_open_v2(f, &db, SQLITE_OPEN_READONLY, NULL) != SQLITE_OK) {
        sqlite3_close(db); db = NULL;
    }
    free(f);
    if (db) sqlite3_busy_timeout(db, 5000);
    return db;
}
char *meta_get(sqlite3 *db, const char *key) { return sstr(db, "SELECT value FROM vault_meta WHERE key=?", "s", key); }
void meta_set(sqlite3 *db, const char *key, const char *value) {
    sx(db, "INSERT OR REPLACE INTO vault_meta(key,value) VALUES(?,?)", "ss", key, value);
}
int64_t meta_i64(sqlite3 *db, const char *key) { return sint(db, "SELECT CAST(value AS INTEGER) FROM vault_meta WHERE key=?", "s", key); }
char *vault_peek(const char *path, const char *key) {
    sqlite3 *db = vault_open_ro(path);
    if (!db) return NULL;
    char *v = meta_get(db, key);
    sqlite3_close(db);
    return v;
}
int64_t dir_bytes(const char *path) {
    struct stat sb;
    if (lstat(path, &sb) != 0) return 0;
    if (!S_ISDIR(sb.st_mode)) return (int64_t)sb.st_size;
    int64_t sum = 0;
    DIR *d = opendir(path);
    struct dirent *e;
    while (d && (e = readdir(d))) {
        if (!strcmp(e->d_name, ".") || !strcmp(e->d_name, "..")) continue;
        char *c = malloc(strlen(path) + strlen(e->d_name) + 2);
        sprintf(c, "%s/%s", path, e->d_name);
        sum += dir_bytes(c);
        free(c);
    }
    if (d) closedir(d);
    return sum;
}
static int mkdirs(const char *path) {
    char *t = strdup(path);
    for (char *q = t + 1; *q; q++)
        if (*q == '/') { *q = 0; mkdir(t, 0700); *q = '/'; }
    int ok = mkdir(t, 0700) == 0 || errno == EEXIST;
    free(t);
    return ok;
}

/* ---- password hash ---- */
static char *pw_hash(const char *salt, const char *password) {
    size_t n = strlen(salt) + strlen(password);
    uint8_t *in = malloc(n + 32), h[32];
    memcpy(in, salt, strlen(salt)); memcpy(in + strlen(salt), password, strlen(password));
    sha256(in, n, h);
    for (int i = 0; i < 4999; i++) {           /* stretched: hash(h || salt || password) */
        memcpy(in, h, 32); memcpy(in + 32, salt, strlen(salt));
        memcpy(in + 32 + strlen(salt), password, strlen(password));
        sha256(in, n + 32, h);
    }
    free(in);
    char *hex = malloc(65);
    for (int i = 0; i < 32; i++) sprintf(hex + 2 * i, "%02x", h[i]);
    return hex;
}
static void pw_store(sqlite3 *db, const char *password) {
    char *salt = core_new_id(), *h = pw_hash(salt, password);
    meta_set(db, "pw_salt", salt);
    meta_set(db, "pw_hash", h);
    meta_set(db, "pw_empty", *password ? "0" : "1");
    free(salt); free(h);
}
static int pw_ok(sqlite3 *db, const char *password) {
    char *salt = meta_get(db, "pw_salt"), *want = meta_get(db, "pw_hash");
    int ok = 0;
    if (salt && want) { char *h = pw_hash(salt, password); ok = !strcmp(h, want); free(h); }
    free(salt); free(want);
    return ok;
}

/* ---- opening ---- */
static void app_close(App *a) {
    if (a->db) sqlite3_close_v2(a->db);
    a->db = NULL; a->unlocked = 0;
}
static sqlite3 *db_open_rw(const char *path, int create, RustCallStatus *st) {
    char *f = vault_db_path(path);
    struct stat sb;
    sqlite3 *db = NULL;
    if (!create && stat(f, &sb) != 0) { set_err(st, E_VAULT, "not a vault folder"); free(f); return NULL; }
    if (create && stat(f, &sb) == 0) { set_err(st, E_VAULT, "the folder already holds a vault"); free(f); return NULL; }
    if (create) {
        char *dir = malloc(strlen(path) + 16);
        sprintf(dir, "%s/.memost", path);
        int ok = mkdirs(dir);
        free(dir);
        if (!ok) { set_err(st, E_IO, strerror(errno)); free(f); return NULL; }
    }
    if (sqlite3_open_v2(f, &db, SQLITE_OPEN_READWRITE | (create ? SQLITE_OPEN_CREATE : 0) | SQLITE_OPEN_FULLMUTEX, NULL) != SQLITE_OK) {
        set_err(st, E_IO, db ? sqlite3_errmsg(db) : "cannot open the vault database");
        sqlite3_close(db); free(f);
        return NULL;
    }
    free(f);
    sqlite3_busy_timeout(db, 5000);
    sqlite3_exec(db, "CREATE TABLE IF NOT EXISTS vault_meta(key TEXT PRIMARY KEY, value TEXT)", NULL, NULL, NULL);
    content_schema(db);
    return db;
}
static void attach(App *a, const char *path, sqlite3 *db) {
    app_close(a);
    free(a->path); free(a->vault_id);
    a->path = strdup(path);
    a->vault_id = meta_get(db, "vault_id");
    a->db = db;
    a->unlocked = 1;
}
static char *new_phrase(void) {
    static const char *w[32] = {"amber", "birch", "cedar", "delta", "ember", "fjord", "grove", "harbor",
        "island", "juniper", "kettle", "lantern", "meadow", "nectar", "orchid", "pebble", "quartz", "river",
        "saffron", "timber", "umber", "valley", "willow", "xenon", "yarrow", "zephyr", "aurora", "basalt",
        "comet", "dune", "echo", "flint"};
    char *id = core_new_id(), *s = malloc(128);
    s[0] = 0;
    for (int i = 0; i < 8; i++) {
        unsigned v = 0; sscanf(id + 2 * i, "%2x", &v);
        if (i) strcat(s, "-");
        strcat(s, w[v % 32]);
    }
    free(id);
    return s;
}
static void create(App *a, RustBuffer path_rb, RustBuffer pw_rb, const char *phrase, const char *kind, const char *role, RustCallStatus *st) {
    char *path = arg_str(path_rb), *pw = arg_str(pw_rb);
    pthread_mutex_lock(&a->mu);
    sqlite3 *db = mkdirs(path) ? db_open_rw(path, 1, st) : NULL;
    if (!db && st->code == 0) set_err(st, E_IO, "cannot create the vault folder");
    if (db) {
        char *id = core_new_id(), now[24];
        snprintf(now, sizeof now, "%lld", (long long)core_now_ms());
        meta_set(db, "vault_id", id);
        meta_set(db, "created_at", now);
        meta_set(db, "kind", kind);
        meta_set(db, "role", role);
        if (phrase) meta_set(db, "phrase", phrase);
        pw_store(db, pw);
        free(id);
        attach(a, path, db);
    }
    pthread_mutex_unlock(&a->mu);
    free(path); free(pw);
}
/* opens <path> with a password; 0 when done, else the error is set */
static int open_with(App *a, const char *path, const char *pw, RustCallStatus *st) {
    sqlite3 *db = db_open_rw(path, 0, st);
    if (!db) return -1;
    if (!pw || !pw_ok(db, pw)) { sqlite3_close(db); set_err(st, E_WRONG_PASSWORD, NULL); return -1; }
    attach(a, path, db);
    return 0;
}

/* ---- constructors ---- */
EXPORT void *uniffi_memost_ffi_fn_constructor_memostapp_new(RustBuffer config_dir, RustCallStatus *st) {
    (void)st;
    char *c = arg_str(config_dir);
    App *a = app_new(c);
    free(c);
    return a;
}
EXPORT void *uniffi_memost_ffi_fn_constructor_memostapp_for_vault(RustBuffer config_dir, RustBuffer vault_id, RustCallStatus *st) {
    (void)st;
    char *c = arg_str(config_dir), *id = arg_str(vault_id);
    App *a = app_new(c);
    a->path = registry_path_of(c, id);
    a->vault_id = id;
    free(c);
    return a;
}

/* ---- create / join / unlock / lock ---- */
EXPORT void M(create_vault_local)(void *p, RustBuffer path, RustBuffer password, RustCallStatus *st) {
    create(app_of(p), path, password, NULL, "local", "owner", st);
    app_release(app_of(p));
}
EXPORT void M(create_vault)(void *p, RustBuffer path, RustBuffer password, RustCallStatus *st) {
    char *ph = new_phrase();
    create(app_of(p), path, password, ph, "phrase", "owner", st);
    free(ph);
    app_release(app_of(p));
}
EXPORT void M(create_joining_vault)(void *p, RustBuffer path, RustBuffer password, RustBuffer phrase, RustCallStatus *st) {
    char *ph = arg_str(phrase);
    create(app_of(p), path, password, ph, "joining", "member", st);
    free(ph);
    app_release(app_of(p));
}
EXPORT void M(join_existing_vault)(void *p, RustBuffer path, RustBuffer password, RustCallStatus *st) {
    SELF;
    char *path_s = arg_str(path), *pw = arg_str(password);
    open_with(a, path_s, pw, st);
    free(path_s); free(pw);
    DONE;
}
EXPORT void M(unlock)(void *p, RustBuffer path, RustBuffer password, int8_t remember, RustCallStatus *st) {
    SELF;
    char *path_s = arg_str(path), *pw = arg_str(password);
    if (open_with(a, path_s, pw, st) == 0 && remember && a->vault_id) cred_put(a->vault_id, pw);
    free(path_s); free(pw);
    DONE;
}
EXPORT void M(unlock_cached)(void *p, RustBuffer path, RustCallStatus *st) {
    SELF;
    char *path_s = arg_str(path), *id = vault_peek(path_s, "vault_id");
    char *pw = id ? cred_get(id) : NULL;
    if (!id) set_err(st, E_VAULT, "not a vault folder");
    else if (!pw) set_err(st, E_NOT_CACHED, NULL);
    else open_with(a, path_s, pw, st);
    free(path_s); free(id); free(pw);
    DONE;
}
EXPORT void M(unlock_device)(void *p, RustBuffer path, RustCallStatus *st) {
    arg_free(path);                                      /* no vault here is wrapped by a device key */
    set_err(st, E_NOT_CACHED, NULL);
    app_release(app_of(p));
}
EXPORT void M(remember_password)(void *p, RustBuffer password, RustCallStatus *st) {
    SELF;
    char *pw = arg_str(password);
    if (core_need_db(a, st)) {
        if (pw_ok(a->db, pw)) cred_put(a->vault_id, pw); else set_err(st, E_WRONG_PASSWORD, NULL);
    }
    free(pw);
    DONE;
}
EXPORT void M(space_password_change)(void *p, RustBuffer old, RustBuffer nw, RustCallStatus *st) {
    SELF;
    char *o = arg_str(old), *n = arg_str(nw);
    if (core_need_db(a, st)) {
        if (!pw_ok(a->db, o)) set_err(st, E_WRONG_PASSWORD, NULL);
        else {
            pw_store(a->db, n);
            char *cached = cred_get(a->vault_id);
            if (cached) cred_put(a->vault_id, n);
            free(cached);
        }
    }
    free(o); free(n);
    DONE;
}
EXPORT void M(vault_adopt_space_password)(void *p, RustBuffer password, RustCallStatus *st) {
    SELF;
    char *pw = arg_str(password);
    if (core_need_db(a, st)) pw_store(a->db, pw);
    free(pw);
    DONE;
}
EXPORT int8_t M(vault_needs_space_password)(void *p, RustCallStatus *st) {
    (void)st; SELF;
    char *e = a->db ? meta_get(a->db, "pw_empty") : NULL;
    int8_t r = e && !strcmp(e, "1");
    free(e);
    DONE;
    return r;
}
EXPORT void M(lock)(void *p, RustCallStatus *st) { (void)st; SELF; app_close(a); DONE; }
EXPORT int8_t M(is_unlocked)(void *p, RustCallStatus *st) { (void)st; SELF; int8_t r = a->unlocked; DONE; return r; }
/* "Later" on the identity question leaves the marker <config_dir>/vaults/<id>/identity-deferred */
EXPORT int8_t M(vault_identity_deferred)(void *p, RustCallStatus *st) {
    (void)st; SELF;
    int8_t r = 0;
    if (a->vault_id) {
        char *f = malloc(strlen(a->config_dir) + strlen(a->vault_id) + 32);
        sprintf(f, "%s/vaults/%s/identity-deferred", a->config_dir, a->vault_id);
        r = access(f, F_OK) == 0;
        free(f);
    }
    DONE;
    return r;
}
EXPORT RustBuffer M(vault_id)(void *p, RustCallStatus *st) {
    (void)st; SELF; Buf b = {0}; b_optstr(&b, a->vault_id); DONE; return b_done(&b);
}
EXPORT RustBuffer M(vault_path)(void *p, RustCallStatus *st) {
    (void)st; SELF; Buf b = {0}; b_optstr(&b, a->path); DONE; return b_done(&b);
}
EXPORT RustBuffer M(vault_key_phrase)(void *p, RustCallStatus *st) {
    (void)st; SELF;
    char *ph = a->db ? meta_get(a->db, "phrase") : (a->path ? vault_peek(a->path, "phrase") : NULL);
    Buf b = {0}; b_optstr(&b, ph); free(ph);
    DONE;
    return b_done(&b);
}
EXPORT RustBuffer M(vault_stats)(void *p, int8_t disk, RustCallStatus *st) {
    SELF;
    Buf b = {0};
    sqlite3 *db = core_need_db(a, st);
    if (db) {
        b_u32(&b, (uint32_t)sint(db, "SELECT count(*) FROM docs WHERE trashed_at IS NULL AND kind='note'", ""));
        b_u32(&b, (uint32_t)sint(db, "SELECT count(*) FROM folders WHERE trashed_at IS NULL AND kind<>'section'", ""));
        b_u32(&b, (uint32_t)sint(db, "SELECT count(*) FROM folders WHERE trashed_at IS NULL AND kind='section'", ""));
        b_opti64(&b, 1, sint(db, "SELECT COALESCE(sum(size),0) FROM attachments", ""));
        b_opti64(&b, disk, disk ? dir_bytes(a->path) : 0);
        b_i64(&b, meta_i64(db, "created_at"));
    }
    DONE;
    return b_done(&b);
}
EXPORT void M(vault_restore_apply_defaults)(void *p, RustBuffer vault_id, RustCallStatus *st) {
    (void)st; arg_free(vault_id); app_release(app_of(p));
}

/* ---- index, migrations and diagnostics: the vault database is the index; nothing to migrate ---- */
#define NOOP(name) EXPORT void M(name)(void *p, RustCallStatus *st) { (void)st; app_release(app_of(p)); }
#define NOOP_S(name) EXPORT void M(name)(void *p, RustBuffer x, RustCallStatus *st) { (void)st; arg_free(x); app_release(app_of(p)); }
#define FALSE_(name) EXPORT int8_t M(name)(void *p, RustCallStatus *st) { (void)st; app_release(app_of(p)); return 0; }
#define STR_(name, v) EXPORT RustBuffer M(name)(void *p, RustCallStatus *st) { (void)st; app_release(app_of(p)); return rb_string(v); }
NOOP(bootstrap_index_if_needed)
NOOP(clear_lock_diag)
NOOP(convert_late_legacy)
NOOP(dismiss_at_rest_notice)
NOOP(migrate_attachments_to_plaintext)
NOOP_S(relocate_index)
NOOP_S(set_index_base_dir)
FALSE_(manifest_fold_blocked)
FALSE_(replace_late_legacy_manifest)
STR_(lock_diag, "")
STR_(security_migrate_open_vault, "")
EXPORT RustBuffer M(security_migrate_on_start)(void *p, RustBuffer paths, RustCallStatus *st) {
    (void)st; arg_free(paths); app_release(app_of(p));
    Buf b = {0}; b_i32(&b, 0); return b_done(&b);
}

/* ---- free functions on a vault folder ---- */
EXPORT RustBuffer F(vault_peek_phrase)(RustBuffer path, RustCallStatus *st) {
    char *p = arg_str(path), *id = vault_peek(p, "vault_id"), *ph = id ? vault_peek(p, "phrase") : NULL;
    if (!id) set_err(st, E_VAULT, "not a vault folder");
    RustBuffer r = rb_string(ph ? ph : "");              /* "" for a vault made without a phrase */
    free(p); free(ph); free(id);
    return r;
}
EXPORT RustBuffer F(vault_role_locked)(RustBuffer path, RustCallStatus *st) {
    (void)st;
    char *p = arg_str(path), *r = vault_peek(p, "role");
    RustBuffer out = rb_string(r ? r : "");
    free(p); free(r);
    return out;
}
EXPORT RustBuffer F(vault_wrap_kind)(RustBuffer path, RustCallStatus *st) {
    (void)st;
    char *p = arg_str(path), *id = vault_peek(p, "vault_id");
    RustBuffer out = rb_string(id ? "password" : "");
    free(p); free(id);
    return out;
}
EXPORT RustBuffer F(vault_probe)(RustBuffer path, RustCallStatus *st) {
    (void)st;
    char *p = arg_str(path), *id = vault_peek(p, "vault_id");
    Buf b = {0};
    b_bool(&b, id != NULL);
    b_str(&b, id);
    free(p); free(id);
    return b_done(&b);
}
/* a folder for a new vault: "already_vault", "empty", "not_empty", or "creatable" when it doesn't exist yet */
EXPORT RustBuffer F(vault_inspect_create_target)(RustBuffer path, RustCallStatus *st) {
    (void)st;
    char *p = arg_str(path), *id = vault_peek(p, "vault_id");
    const char *verdict = "creatable";
    DIR *d = id ? NULL : opendir(p);
    if (id) verdict = "already_vault";
    else if (d) {
        struct dirent *e;
        verdict = "empty";
        while ((e = readdir(d))) if (strcmp(e->d_name, ".") && strcmp(e->d_name, "..")) { verdict = "not_empty"; break; }
        closedir(d);
    }
    free(p); free(id);
    return rb_string(verdict);
}
/* the cloud-storage provider whose synced folder holds the path; none on this device */
EXPORT RustBuffer F(vault_cloud_folder_kind)(RustBuffer path, RustCallStatus *st) {
    (void)st;
    arg_free(path);
    return rb_string("");
}
EXPORT RustBuffer F(vault_stats_locked)(RustBuffer path, RustCallStatus *st) {
    (void)st;
    char *p = arg_str(path);
    sqlite3 *db = vault_open_ro(p);
    char *id = db ? meta_get(db, "vault_id") : NULL;
    Buf b = {0};
    b_bool(&b, id != NULL);
    b_str(&b, id);
    b_i64(&b, db ? meta_i64(db, "created_at") : 0);
    b_i64(&b, id ? dir_bytes(p) : 0);
    if (db) sqlite3_close(db);
    free(p); free(id);
    return b_done(&b);
}
EXPORT RustBuffer F(vault_scan_base)(RustBuffer base, RustCallStatus *st) {
    (void)st;
    char *bs = arg_str(base);
    Buf items = {0};
    int32_t count = 0;
    DIR *d = opendir(bs);
    struct dirent *e;
    while (d && (e = readdir(d))) {
        if (e->d_name[0] == '.') continue;
        char *c = malloc(strlen(bs) + strlen(e->d_name) + 2);
        sprintf(c, "%s/%s", bs, e->d_name);
        sqlite3 *db = vault_open_ro(c);
        char *id = db ? meta_get(db, "vault_id") : NULL;
        if (id) {
            char *role = meta_get(db, "role");
            b_str(&items, c); b_str(&items, e->d_name); b_str(&items, id); b_str(&items, role);
            b_i64(&items, meta_i64(db, "created_at"));
            free(role);
            count++;
        }
        if (db) sqlite3_close(db);
        free(id); free(c);
    }
    if (d) closedir(d);
    free(bs);
    Buf b = {0};
    b_i32(&b, count);
    b_raw(&b, items.d, items.n);
    free(items.d);
    return b_done(&b);
}
/* removes the default base folder when nothing but empty folders are left in it */
static int rm_empty(const char *path) {
    DIR *d = opendir(path);
    if (!d) return 0;
    struct dirent *e;
    int empty = 1;
    while ((e = readdir(d))) {
        if (!strcmp(e->d_name, ".") || !strcmp(e->d_name, "..")) continue;
        char *c = malloc(strlen(path) + strlen(e->d_name) + 2);
        sprintf(c, "%s/%s", path, e->d_name);
        struct stat sb;
        if (lstat(c, &sb) != 0 || !S_ISDIR(sb.st_mode) || !rm_empty(c)) empty = 0;
        free(c);
    }
    closedir(d);
    return empty && rmdir(path) == 0;
}
EXPORT void F(remove_empty_default_vault_dir)(RustBuffer path, RustCallStatus *st) {
    (void)st;
    char *p = arg_str(path);
    rm_empty(p);
    free(p);
}
