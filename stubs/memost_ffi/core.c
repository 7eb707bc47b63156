/* Replaces the missing native core memost_ffi: a stand-in written for this project.
 * UniFFI 0.29 plumbing: RustBuffer helpers, contract version, buffers, errors, callback vtables,
 * the MemostApp object's clone/free. */
#include "core.h"
#include <stdlib.h>
#include <string.h>
#include <stdio.h>
#include <time.h>
#include <fcntl.h>
#include <unistd.h>

/* ---- RustBuffer ---- */
static RustBuffer rb_take(uint8_t *d, size_t n, size_t cap) {
    if (!d) { d = malloc(1); cap = 1; n = 0; }
    RustBuffer rb = { cap, n, d };
    return rb;
}
RustBuffer rb_empty(void) { return rb_take(NULL, 0, 0); }

EXPORT RustBuffer ffi_memost_ffi_rustbuffer_alloc(uint64_t size, RustCallStatus *st) {
    (void)st;
    uint8_t *d = calloc(size ? size : 1, 1);
    return rb_take(d, size, size ? size : 1);
}
EXPORT RustBuffer ffi_memost_ffi_rustbuffer_from_bytes(ForeignBytes b, RustCallStatus *st) {
    (void)st;
    size_t n = b.len > 0 ? (size_t)b.len : 0;
    uint8_t *d = malloc(n ? n : 1);
    if (n) memcpy(d, b.data, n);
    return rb_take(d, n, n ? n : 1);
}
EXPORT void ffi_memost_ffi_rustbuffer_free(RustBuffer rb, RustCallStatus *st) { (void)st; free(rb.data); }
EXPORT RustBuffer ffi_memost_ffi_rustbuffer_reserve(RustBuffer rb, uint64_t add, RustCallStatus *st) {
    (void)st;
    if (rb.capacity - rb.len < add) {
        uint64_t cap = rb.len + add;
        rb.data = realloc(rb.data, cap ? cap : 1);
        rb.capacity = cap ? cap : 1;
    }
    return rb;
}
EXPORT uint32_t ffi_memost_ffi_uniffi_contract_version(void) { return 29; }

/* ---- writer ---- */
void b_raw(Buf *b, const void *p, size_t n) {
    if (b->n + n > b->cap) {
        size_t c = b->cap ? b->cap * 2 : 64;
        while (c < b->n + n) c *= 2;
        b->d = realloc(b->d, c); b->cap = c;
    }
    if (n) memcpy(b->d + b->n, p, n);
    b->n += n;
}
static void b_be(Buf *b, uint64_t v, int bytes) {
    uint8_t t[8];
    for (int i = 0; i < bytes; i++) t[i] = (uint8_t)(v >> (8 * (bytes - 1 - i)));
    b_raw(b, t, bytes);
}
void b_u8(Buf *b, uint8_t v) { b_raw(b, &v, 1); }
void b_bool(Buf *b, int v) { b_u8(b, v ? 1 : 0); }
void b_i32(Buf *b, int32_t v) { b_be(b, (uint32_t)v, 4); }
void b_u32(Buf *b, uint32_t v) { b_be(b, v, 4); }
void b_i64(Buf *b, int64_t v) { b_be(b, (uint64_t)v, 8); }
void b_u64(Buf *b, uint64_t v) { b_be(b, v, 8); }
void b_str(Buf *b, const char *s) { if (!s) s = ""; size_t n = strlen(s); b_i32(b, (int32_t)n); b_raw(b, s, n); }
void b_optstr(Buf *b, const char *s) { if (!s) b_u8(b, 0); else { b_u8(b, 1); b_str(b, s); } }
void b_opti64(Buf *b, int has, int64_t v) { if (!has) b_u8(b, 0); else { b_u8(b, 1); b_i64(b, v); } }
void b_bytes(Buf *b, const void *p, size_t n) { b_i32(b, (int32_t)n); b_raw(b, p, n); }
RustBuffer b_done(Buf *b) { RustBuffer rb = rb_take(b->d, b->n, b->cap); b->d = NULL; b->n = b->cap = 0; return rb; }
RustBuffer rb_string(const char *s) { Buf b = {0}; if (s) b_raw(&b, s, strlen(s)); return b_done(&b); }

/* ---- reader ---- */
Rd rd_of(RustBuffer rb) { Rd r = { rb.data, (size_t)rb.len, 0 }; return r; }
static uint64_t r_be(Rd *r, int bytes) {
    uint64_t v = 0;
    for (int i = 0; i < bytes; i++) v = (v << 8) | (r->pos < r->n ? r->d[r->pos++] : 0);
    return v;
}
uint8_t r_u8(Rd *r) { return (uint8_t)r_be(r, 1); }
int32_t r_i32(Rd *r) { return (int32_t)(uint32_t)r_be(r, 4); }
uint32_t r_u32(Rd *r) { return (uint32_t)r_be(r, 4); }
int64_t r_i64(Rd *r) { return (int64_t)r_be(r, 8); }
uint64_t r_u64(Rd *r) { return r_be(r, 8); }
char *r_str(Rd *r) {
    int32_t n = r_i32(r);
    if (n < 0 || (size_t)n > r->n - r->pos) n = (int32_t)(r->n - r->pos);
    char *s = malloc((size_t)n + 1);
    memcpy(s, r->d + r->pos, (size_t)n); s[n] = 0; r->pos += (size_t)n;
    return s;
}
char *r_optstr(Rd *r) { return r_u8(r) ? r_str(r) : NULL; }
char *arg_str(RustBuffer rb) {
    char *s = malloc((size_t)rb.len + 1);
    if (rb.len) memcpy(s, rb.data, (size_t)rb.len);
    s[rb.len] = 0; free(rb.data);
    return s;
}
void arg_free(RustBuffer rb) { free(rb.data); }

/* ---- errors ---- */
void set_err(RustCallStatus *st, int variant, const char *msg) {
    if (!st) return;
    Buf b = {0};
    b_i32(&b, variant);
    if (variant >= E_VAULT) b_str(&b, msg ? msg : "");
    st->code = 1;
    st->error_buf = b_done(&b);
}

/* ---- helpers ---- */
int64_t core_now_ms(void) {
    struct timespec ts; clock_gettime(CLOCK_REALTIME, &ts);
    return (int64_t)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}
char *core_new_id(void) {
    uint8_t r[16]; int ok = 0;
    int fd = open("/dev/urandom", O_RDONLY);
    if (fd >= 0) { ok = read(fd, r, 16) == 16; close(fd); }
    if (!ok) { srand((unsigned)time(NULL) ^ (unsigned)getpid()); for (int i = 0; i < 16; i++) r[i] = (uint8_t)rand(); }
    char *s = malloc(33);
    for (int i = 0; i < 16; i++) sprintf(s + 2 * i, "%02x", r[i]);
    return s;
}
char *core_strdup(const char *s) { return s ? strdup(s) : NULL; }
sqlite3 *core_need_db(App *a, RustCallStatus *st) {
    if (a && a->unlocked && a->db) return a->db;
    set_err(st, E_LOCKED, NULL);
    return NULL;
}
__attribute__((weak)) void content_schema(sqlite3 *db) { (void)db; }

/* ---- callback vtables (stored at init) ---- */
const void *vt_coedit, *vt_credential, *vt_discovery, *vt_mcp, *vt_platformtext, *vt_speech, *vt_sync;
EXPORT void uniffi_memost_ffi_fn_init_callback_vtable_coeditlistener(const void *v) { vt_coedit = v; }
EXPORT void uniffi_memost_ffi_fn_init_callback_vtable_credentialstore(const void *v) { vt_credential = v; }
EXPORT void uniffi_memost_ffi_fn_init_callback_vtable_discoveryprovider(const void *v) { vt_discovery = v; }
EXPORT void uniffi_memost_ffi_fn_init_callback_vtable_mcplistener(const void *v) { vt_mcp = v; }
EXPORT void uniffi_memost_ffi_fn_init_callback_vtable_platformtextprovider(const void *v) { vt_platformtext = v; }
EXPORT void uniffi_memost_ffi_fn_init_callback_vtable_speechlistener(const void *v) { vt_speech = v; }
EXPORT void uniffi_memost_ffi_fn_init_callback_vtable_synclistener(const void *v) { vt_sync = v; }

/* ---- MemostApp object ---- */
pthread_mutex_t core_obj_lock = PTHREAD_MUTEX_INITIALIZER;
App *app_of(void *ptr) { return (App *)ptr; }
App *app_new(const char *config_dir) {
    App *a = calloc(1, sizeof *a);
    pthread_mutexattr_t at; pthread_mutexattr_init(&at);
    pthread_mutexattr_settype(&at, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&a->mu, &at);
    a->refcount = 1;
    a->config_dir = core_strdup(config_dir ? config_dir : "");
    return a;
}
void app_retain(App *a) { pthread_mutex_lock(&core_obj_lock); a->refcount++; pthread_mutex_unlock(&core_obj_lock); }
void app_release(App *a) {
    if (!a) return;
    pthread_mutex_lock(&core_obj_lock);
    int left = --a->refcount;
    pthread_mutex_unlock(&core_obj_lock);
    if (left > 0) return;
    if (a->db) sqlite3_close_v2(a->db);
    free(a->config_dir); free(a->path); free(a->vault_id);
    pthread_mutex_destroy(&a->mu);
    free(a);
}
EXPORT void *uniffi_memost_ffi_fn_clone_memostapp(void *p, RustCallStatus *st) { (void)st; app_retain(app_of(p)); return p; }
EXPORT void uniffi_memost_ffi_fn_free_memostapp(void *p, RustCallStatus *st) { (void)st; app_release(app_of(p)); }
