/* Replaces the missing native core memost_ffi: a stand-in written for this project.
 * MemostVaults: the registry of vaults (<configDir>/vaults.db) with the open sessions, and the
 * CredentialStore the app installs, through which a vault password is remembered. */
#include "vault_helpers.h"
#include "content.h"
#include <stdio.h>
#include <sys/stat.h>

#define V(name) uniffi_memost_ffi_fn_method_memostvaults_##name
#define SERVICE "memost"

/* ---- credential store (callback interface) ---- */
typedef struct {
    void (*get)(uint64_t, RustBuffer, RustBuffer, RustBuffer *, RustCallStatus *);
    void (*set)(uint64_t, RustBuffer, RustBuffer, RustBuffer, int8_t *, RustCallStatus *);
    void (*del)(uint64_t, RustBuffer, RustBuffer, int8_t *, RustCallStatus *);
    void (*free)(uint64_t);
} CredVT;
static pthread_mutex_t cred_mu = PTHREAD_MUTEX_INITIALIZER;
static uint64_t cred_handle;
static int cred_installed;
static char service[128] = SERVICE;

void release_callback(const void *vtable, size_t free_slot_index, uint64_t handle) {
    if (!vtable) return;
    void (*f)(uint64_t) = ((void (*const *)(uint64_t))vtable)[free_slot_index];
    if (f) f(handle);
}
EXPORT void uniffi_memost_ffi_fn_func_install_credential_store(uint64_t store, RustCallStatus *st) {
    (void)st;
    pthread_mutex_lock(&cred_mu);
    uint64_t old = cred_handle;
    int had = cred_installed;
    cred_handle = store; cred_installed = 1;
    pthread_mutex_unlock(&cred_mu);
    if (had) release_callback(vt_credential, 3, old);
}
EXPORT int8_t uniffi_memost_ffi_fn_func_set_keychain_service(RustBuffer name, RustCallStatus *st) {
    (void)st;
    char *n = arg_str(name);
    pthread_mutex_lock(&cred_mu);
    snprintf(service, sizeof service, "%s", n);
    pthread_mutex_unlock(&cred_mu);
    free(n);
    return 1;
}
static char *account_of(const char *vault_id) {
    char *s = malloc(strlen(vault_id) + 16);
    sprintf(s, "vault:%s", vault_id);
    return s;
}
char *cred_get(const char *vault_id) {
    const CredVT *vt = vt_credential;
    if (!vault_id || !vt || !cred_installed) return NULL;
    char *acc = account_of(vault_id);
    RustCallStatus cs = {0};
    RustBuffer out = {0};
    vt->get(cred_handle, rb_string(service), rb_string(acc), &out, &cs);
    free(acc);
    char *pw = NULL;
    if (cs.code == 0 && out.data) {
        Rd r = rd_of(out);
        if (r_u8(&r)) pw = r_str(&r);                    /* Option<ByteArray>: tag, i32 len, bytes */
    }
    free(out.data); free(cs.error_buf.data);
    return pw;
}
void cred_put(const char *vault_id, const char *password) {
    const CredVT *vt = vt_credential;
    if (!vault_id || !vt || !cred_installed) return;
    char *acc = account_of(vault_id);
    Buf b = {0};
    b_bytes(&b, password, strlen(password));
    RustCallStatus cs = {0};
    int8_t ok = 0;
    vt->set(cred_handle, rb_string(service), rb_string(acc), b_done(&b), &ok, &cs);
    free(acc); free(cs.error_buf.data);
}
void cred_del(const char *vault_id) {
    const CredVT *vt = vt_credential;
    if (!vault_id || !vt || !cred_installed) return;
    char *acc = account_of(vault_id);
    RustCallStatus cs = {0};
    int8_t ok = 0;
    vt->del(cred_handle, rb_string(service), rb_string(acc), &ok, &cs);
    free(acc); free(cs.error_buf.data);
}

/* ---- registry ---- */
typedef struct Sess { char *id; App *app; struct Sess *next; } Sess;
typedef struct {
    int refcount;
    pthread_mutex_t mu;
    char *config_dir;
    sqlite3 *db;
    Sess *sessions;
} Vaults;

static sqlite3 *reg_open(const char *config_dir) {
    mkdir(config_dir, 0700);
    char *f = malloc(strlen(config_dir) + 16);
    sprintf(f, "%s/vaults.db", config_dir);
    sqlite3 *db = NULL;
    if (sqlite3_open_v2(f, &db, SQLITE_OPEN_READWRITE | SQLITE_OPEN_CREATE | SQLITE_OPEN_FULLMUTEX, NULL) != SQLITE_OK) {
        sqlite3_close(db); db = NULL;
    }
    free(f);
    if (!db) return NULL;
    sqlite3_busy_timeout(db, 5000);
    sqlite3_exec(db, "CREATE TABLE IF NOT EXISTS vaults(path TEXT PRIMARY KEY, vault_id TEXT NOT NULL DEFAULT '',"
        " kind TEXT NOT NULL DEFAULT 'path', ios_bookmark TEXT, name TEXT NOT NULL DEFAULT '', icon TEXT NOT NULL DEFAULT '',"
        " color TEXT NOT NULL DEFAULT '', ord INTEGER NOT NULL DEFAULT 0, added_at INTEGER NOT NULL DEFAULT 0,"
        " last_opened_at INTEGER NOT NULL DEFAULT 0);"
        "CREATE TABLE IF NOT EXISTS registry_kv(key TEXT PRIMARY KEY, value TEXT);", NULL, NULL, NULL);
    return db;
}
char *registry_path_of(const char *config_dir, const char *vault_id) {
    sqlite3 *db = reg_open(config_dir);
    if (!db) return NULL;
    char *p = sstr(db, "SELECT path FROM vaults WHERE vault_id=? AND vault_id<>''", "s", vault_id);
    sqlite3_close(db);
    return p;
}
static Vaults *vs_of(void *p) { return (Vaults *)p; }
static Sess *sess_find(Vaults *v, const char *id) {
    for (Sess *s = v->sessions; s; s = s->next) if (!strcmp(s->id, id)) return s;
    return NULL;
}
static void sess_put(Vaults *v, const char *id, App *app) {   /* takes the reference */
    Sess *s = sess_find(v, id);
    if (s) { if (s->app != app) app_release(s->app); else app_release(app); s->app = app; return; }
    s = calloc(1, sizeof *s);
    s->id = strdup(id); s->app = app; s->next = v->sessions;
    v->sessions = s;
}
static void sess_drop(Vaults *v, const char *id) {
    for (Sess **pp = &v->sessions; *pp; pp = &(*pp)->next)
        if (!strcmp((*pp)->id, id)) { Sess *s = *pp; *pp = s->next; app_release(s->app); free(s->id); free(s); return; }
}
/* entry row: path,vault_id,kind,ios_bookmark,name,icon,color,ord,added_at,last_opened_at */
#define ENTRY_COLS "path,vault_id,kind,ios_bookmark,name,icon,color,ord,added_at,last_opened_at"
static const char *txt(sqlite3_stmt *s, int i) { const unsigned char *t = sqlite3_column_text(s, i); return t ? (const char *)t : ""; }
static void w_entry(Vaults *v, Buf *b, sqlite3_stmt *s) {
    const char *id = txt(s, 1);
    b_str(b, id); b_str(b, txt(s, 0)); b_str(b, txt(s, 2));
    b_optstr(b, sqlite3_column_type(s, 3) == SQLITE_NULL ? NULL : txt(s, 3));
    b_str(b, txt(s, 4)); b_str(b, txt(s, 5)); b_str(b, txt(s, 6));
    b_u32(b, (uint32_t)sqlite3_column_int64(s, 7));
    b_i64(b, sqlite3_column_int64(s, 8)); b_i64(b, sqlite3_column_int64(s, 9));
    char *pw = *id ? cred_get(id) : NULL;
    b_bool(b, pw != NULL);
    free(pw);
    Sess *ss = *id ? sess_find(v, id) : NULL;
    b_bool(b, ss && ss->app->unlocked);
}
static RustBuffer entry_by_path(Vaults *v, const char *path, RustCallStatus *st) {
    sqlite3_stmt *s = sq(v->db, "SELECT " ENTRY_COLS " FROM vaults WHERE path=?", "s", path);
    Buf b = {0};
    if (s && sqlite3_step(s) == SQLITE_ROW) w_entry(v, &b, s); else set_err(st, E_NOT_FOUND, NULL);
    sqlite3_finalize(s);
    return b_done(&b);
}
static void upsert(Vaults *v, const char *path, const char *id, const char *kind, const char *bookmark, const char *name) {
    const char *slash = strrchr(path, '/');
    const char *nm = name && *name ? name : (slash ? slash + 1 : path);
    int64_t now = core_now_ms();
    if (id && *id) sx(v->db, "DELETE FROM vaults WHERE vault_id=? AND path<>?", "ss", id, path);
    if (sint(v->db, "SELECT count(*) FROM vaults WHERE path=?", "s", path))
        sx(v->db, "UPDATE vaults SET vault_id=CASE WHEN ?<>'' THEN ? ELSE vault_id END WHERE path=?", "sss", id ? id : "", id ? id : "", path);
    else
        sx(v->db, "INSERT INTO vaults(path,vault_id,kind,ios_bookmark,name,ord,added_at,last_opened_at)"
                  " VALUES(?,?,?,?,?,(SELECT COALESCE(max(ord),-1)+1 FROM vaults),?,?)",
           "sssssii", path, id ? id : "", kind ? kind : "path", bookmark, nm, now, now);
}

EXPORT void *uniffi_memost_ffi_fn_constructor_memostvaults_new(RustBuffer config_dir, RustCallStatus *st) {
    (void)st;
    Vaults *v = calloc(1, sizeof *v);
    pthread_mutexattr_t at; pthread_mutexattr_init(&at);
    pthread_mutexattr_settype(&at, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&v->mu, &at);
    v->refcount = 1;
    v->config_dir = arg_str(config_dir);
    v->db = reg_open(v->config_dir);
    return v;
}
EXPORT void *uniffi_memost_ffi_fn_clone_memostvaults(void *p, RustCallStatus *st) {
    (void)st;
    pthread_mutex_lock(&core_obj_lock); vs_of(p)->refcount++; pthread_mutex_unlock(&core_obj_lock);
    return p;
}
static void vs_release(Vaults *v) {
    pthread_mutex_lock(&core_obj_lock);
    int left = --v->refcount;
    pthread_mutex_unlock(&core_obj_lock);
    if (left > 0) return;
    while (v->sessions) sess_drop(v, v->sessions->id);
    if (v->db) sqlite3_close_v2(v->db);
    free(v->config_dir);
    pthread_mutex_destroy(&v->mu);
    free(v);
}
EXPORT void uniffi_memost_ffi_fn_free_memostvaults(void *p, RustCallStatus *st) { (void)st; vs_release(vs_of(p)); }

#define VSELF Vaults *v = vs_of(p); pthread_mutex_lock(&v->mu); \
    if (!v->db) { set_err(st, E_IO, "cannot open the vault registry"); goto out; }
#define VDONE out: pthread_mutex_unlock(&v->mu); vs_release(v)

EXPORT RustBuffer V(list)(void *p, RustCallStatus *st) {
    Buf b = {0};
    VSELF;
    sqlite3_stmt *s = sq(v->db, "SELECT " ENTRY_COLS " FROM vaults ORDER BY ord, added_at", "");
    Buf items = {0};
    int32_t n = 0;
    while (s && sqlite3_step(s) == SQLITE_ROW) { w_entry(v, &items, s); n++; }
    sqlite3_finalize(s);
    b_i32(&b, n); b_raw(&b, items.d, items.n); free(items.d);
    VDONE;
    if (!b.n) b_i32(&b, 0);
    return b_done(&b);
}
EXPORT RustBuffer V(register)(void *p, RustBuffer path, RustBuffer kind, RustBuffer bookmark, RustBuffer name, RustCallStatus *st) {
    char *ps = arg_str(path), *k = arg_str(kind), *bm = arg_optstr(bookmark), *nm = arg_str(name);
    RustBuffer r = rb_empty();
    VSELF;
    char *id = vault_peek(ps, "vault_id");
    upsert(v, ps, id, k, bm, nm);
    free(id);
    free(r.data);
    r = entry_by_path(v, ps, st);
    VDONE;
    free(ps); free(k); free(bm); free(nm);
    return r;
}
/* registers the vault open in `app`; NULL path -> error */
static RustBuffer reg_app(Vaults *v, App *a, RustCallStatus *st) {
    pthread_mutex_lock(&a->mu);
    char *path = core_strdup(a->path), *id = core_strdup(a->vault_id);
    pthread_mutex_unlock(&a->mu);
    RustBuffer r = rb_empty();
    if (!path || !id) set_err(st, E_LOCKED, NULL);
    else { upsert(v, path, id, "path", NULL, NULL); free(r.data); r = entry_by_path(v, path, st); }
    free(path); free(id);
    return r;
}
EXPORT RustBuffer V(register_open_vault)(void *p, void *app, RustCallStatus *st) {
    RustBuffer r = rb_empty();
    VSELF;
    free(r.data);
    r = reg_app(v, app_of(app), st);
    VDONE;
    app_release(app_of(app));
    return r;
}
EXPORT void V(adopt)(void *p, RustBuffer vault_id, void *app, RustCallStatus *st) {
    char *id = arg_str(vault_id);
    App *a = app_of(app);
    VSELF;
    free(reg_app(v, a, st).data);
    if (st->code == 0) {
        sess_put(v, id, a); a = NULL;
        sx(v->db, "INSERT OR IGNORE INTO registry_kv(key,value) VALUES('active',?)", "s", id);
    }
    VDONE;
    if (a) app_release(a);
    free(id);
}
EXPORT void *V(session)(void *p, RustBuffer vault_id, RustCallStatus *st) {
    char *id = arg_str(vault_id);
    App *r = NULL;
    VSELF;
    Sess *s = sess_find(v, id);
    if (s) r = s->app;
    else {
        char *path = sstr(v->db, "SELECT path FROM vaults WHERE vault_id=? AND vault_id<>''", "s", id);
        if (!path) set_err(st, E_NOT_FOUND, NULL);
        else {
            r = app_new(v->config_dir);
            r->path = path; r->vault_id = strdup(id);
            sess_put(v, id, r);
        }
    }
    if (r) app_retain(r);
    VDONE;
    free(id);
    return r;
}
EXPORT int8_t V(has_cached_password)(void *p, RustBuffer vault_id, RustCallStatus *st) {
    (void)st;
    char *id = arg_str(vault_id), *pw = cred_get(id);
    int8_t r = pw != NULL;
    free(id); free(pw);
    vs_release(vs_of(p));
    return r;
}
EXPORT RustBuffer V(active_vault_id)(void *p, RustCallStatus *st) {
    Buf b = {0};
    char *id = NULL;
    VSELF;
    id = sstr(v->db, "SELECT k.value FROM registry_kv k JOIN vaults v ON v.vault_id=k.value WHERE k.key='active'", "");
    VDONE;
    b_optstr(&b, id);
    free(id);
    return b_done(&b);
}
EXPORT void V(set_active)(void *p, RustBuffer vault_id, RustCallStatus *st) {
    char *id = arg_str(vault_id);
    VSELF;
    if (!sint(v->db, "SELECT count(*) FROM vaults WHERE vault_id=?", "s", id)) set_err(st, E_NOT_FOUND, NULL);
    else sx(v->db, "INSERT OR REPLACE INTO registry_kv(key,value) VALUES('active',?)", "s", id);
    VDONE;
    free(id);
}
EXPORT void V(set_order)(void *p, RustBuffer ids, RustCallStatus *st) {
    int n = 0;
    char **v_ids = arg_strs(ids, &n);
    VSELF;
    for (int i = 0; i < n; i++) sx(v->db, "UPDATE vaults SET ord=? WHERE vault_id=?", "is", (int64_t)i, v_ids[i]);
    VDONE;
    strs_free(v_ids, n);
}
EXPORT void V(set_appearance)(void *p, RustBuffer vault_id, RustBuffer name, RustBuffer icon, RustBuffer color, RustCallStatus *st) {
    char *id = arg_str(vault_id), *nm = arg_optstr(name), *ic = arg_optstr(icon), *co = arg_optstr(color);
    VSELF;
    if (!sint(v->db, "SELECT count(*) FROM vaults WHERE vault_id=?", "s", id)) set_err(st, E_NOT_FOUND, NULL);
    else sx(v->db, "UPDATE vaults SET name=COALESCE(?,name), icon=COALESCE(?,icon), color=COALESCE(?,color) WHERE vault_id=?",
            "ssss", nm, ic, co, id);
    VDONE;
    free(id); free(nm); free(ic); free(co);
}
EXPORT void V(touch_opened)(void *p, RustBuffer vault_id, RustCallStatus *st) {
    char *id = arg_str(vault_id);
    VSELF;
    sx(v->db, "UPDATE vaults SET last_opened_at=? WHERE vault_id=?", "is", core_now_ms(), id);
    VDONE;
    free(id);
}
EXPORT void V(remove)(void *p, RustBuffer vault_id, RustCallStatus *st) {
    char *id = arg_str(vault_id);
    VSELF;
    sx(v->db, "DELETE FROM vaults WHERE vault_id=?", "s", id);
    sx(v->db, "DELETE FROM registry_kv WHERE key='active' AND value=?", "s", id);
    sess_drop(v, id);
    cred_del(id);
    VDONE;
    free(id);
}
/* sync stand-in: no sync engine runs, so there is nothing to stop */
EXPORT void V(stop_all_sync)(void *p, RustCallStatus *st) { (void)st; vs_release(vs_of(p)); }
