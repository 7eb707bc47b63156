/* Replaces the missing native core memost_ffi: a stand-in written for this project.
 * Internal helpers shared by vault.c, vaults.c, strings.c and standins.c. */
#ifndef MEMOST_VAULT_HELPERS_H
#define MEMOST_VAULT_HELPERS_H
#include "core.h"

/* vault folder: <path>/.memost/vault.db holds vault_meta(key, value) beside the content tables (content.c) */
char *vault_db_path(const char *path);
sqlite3 *vault_open_ro(const char *path);             /* NULL when <path> is not a vault */
char *meta_get(sqlite3 *db, const char *key);        /* malloc'd or NULL */
void meta_set(sqlite3 *db, const char *key, const char *value);
int64_t meta_i64(sqlite3 *db, const char *key);
char *vault_peek(const char *path, const char *key);  /* one meta value of a locked vault */
int64_t dir_bytes(const char *path);
/* password check / credential store */
void sha256(const uint8_t *data, size_t n, uint8_t out[32]);
char *cred_get(const char *vault_id);                 /* remembered password or NULL */
void cred_put(const char *vault_id, const char *password);
void cred_del(const char *vault_id);
void release_callback(const void *vtable, size_t free_slot_index, uint64_t handle);
/* registry (vaults.c) */
char *registry_path_of(const char *config_dir, const char *vault_id); /* malloc'd or NULL */
/* settings file in the config folder (strings.c) */
char *settings_read(const char *config_dir);          /* malloc'd, "{}" when absent */
void settings_write(const char *config_dir, const char *json);
#endif
