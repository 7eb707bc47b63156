/* Replaces the missing native core memost_ffi: a stand-in written for this project.
 * Shared header: UniFFI 0.29 ABI types, big-endian buffer writer/reader, errors, the MemostApp object. */
#ifndef MEMOST_CORE_H
#define MEMOST_CORE_H
#ifndef _GNU_SOURCE
#define _GNU_SOURCE /* strdup, realpath ... under -std=c11; include core.h first */
#endif
#include <stdint.h>
#include <stddef.h>
#include <pthread.h>
#include <sqlite3.h>

#define EXPORT __attribute__((visibility("default")))

typedef struct { uint64_t capacity; uint64_t len; uint8_t *data; } RustBuffer;
typedef struct { int32_t len; const uint8_t *data; } ForeignBytes;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;

/* writer */
typedef struct { uint8_t *d; size_t n, cap; } Buf;
void b_raw(Buf *b, const void *p, size_t n);
void b_u8(Buf *b, uint8_t v);
void b_bool(Buf *b, int v);
void b_i32(Buf *b, int32_t v);
void b_u32(Buf *b, uint32_t v);
void b_i64(Buf *b, int64_t v);
void b_u64(Buf *b, uint64_t v);
void b_str(Buf *b, const char *s);          /* i32 len + UTF-8; NULL -> "" */
void b_optstr(Buf *b, const char *s);       /* u8 0 | 1 + string */
void b_opti64(Buf *b, int has, int64_t v);  /* u8 0 | 1 + i64 */
void b_bytes(Buf *b, const void *p, size_t n); /* i32 len + bytes */
RustBuffer b_done(Buf *b);                  /* hands the bytes over; never a NULL data pointer */
RustBuffer rb_string(const char *s);        /* String return: raw UTF-8, no prefix */
RustBuffer rb_empty(void);

/* reader */
typedef struct { const uint8_t *d; size_t n, pos; } Rd;
Rd rd_of(RustBuffer rb);
uint8_t r_u8(Rd *r);
int32_t r_i32(Rd *r);
uint32_t r_u32(Rd *r);
int64_t r_i64(Rd *r);
uint64_t r_u64(Rd *r);
char *r_str(Rd *r);     /* malloc'd, NUL-terminated */
char *r_optstr(Rd *r);  /* NULL if absent */
char *arg_str(RustBuffer rb); /* String argument -> malloc'd C string; frees rb */
void arg_free(RustBuffer rb);

/* errors: MemostError variants */
enum { E_LOCKED = 1, E_NOT_CACHED = 2, E_WRONG_PASSWORD = 3, E_NOT_FOUND = 4,
       E_VAULT = 5, E_KEYCHAIN = 6, E_IO = 7, E_INVALID_JSON = 8, E_OTHER = 9 };
void set_err(RustCallStatus *st, int variant, const char *msg);

/* MemostApp object */
typedef struct App {
    int refcount;               /* guarded by the global object lock (clone/free) */
    pthread_mutex_t mu;         /* recursive */
    char *config_dir;
    char *path;                 /* vault folder, NULL until opened */
    char *vault_id;
    int unlocked;
    sqlite3 *db;                /* <path>/.memost/vault.db, open while unlocked */
    int join_sent;              /* a join request was sent (standins.c) */
} App;
App *app_of(void *ptr);
App *app_new(const char *config_dir); /* refcount 1 */
void app_retain(App *a);
void app_release(App *a);
extern pthread_mutex_t core_obj_lock;
/* callback vtables as registered (see ffi-memost_ffi.h for their layouts) */
extern const void *vt_coedit, *vt_credential, *vt_discovery, *vt_mcp, *vt_platformtext, *vt_speech, *vt_sync;
void content_schema(sqlite3 *db); /* defined by content.c (weak default in core.c) */

/* small shared helpers */
int64_t core_now_ms(void);
char *core_new_id(void);                           /* malloc'd random 32-hex id */
sqlite3 *core_need_db(App *a, RustCallStatus *st); /* db of an unlocked vault, else sets Locked and NULL */
char *core_strdup(const char *s);                  /* NULL -> NULL */
#endif
