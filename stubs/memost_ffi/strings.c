/* Replaces the missing native core memost_ffi: a stand-in written for this project.
 * UI strings (English only, from strings-en.txt), t(key, args) formatting, and the settings JSON
 * kept as one file in the config folder. */
#include "vault_helpers.h"
#include "content.h"
#include <stdio.h>
#include <sys/stat.h>

typedef struct { const char *key, *text; } Str;
static const Str STRINGS[] = {
#define T(k, v) { k, v },
#include "strings-en.txt"
#undef T
};
#define NSTR (sizeof STRINGS / sizeof *STRINGS)

static const char *lookup(const char *key) {
    for (size_t i = 0; i < NSTR; i++) if (!strcmp(STRINGS[i].key, key)) return STRINGS[i].text;
    return NULL;
}

EXPORT RustBuffer M(all_strings)(void *p, RustCallStatus *st) {
    (void)st;
    Buf b = {0};
    b_i32(&b, (int32_t)NSTR);
    for (size_t i = 0; i < NSTR; i++) { b_str(&b, STRINGS[i].key); b_str(&b, STRINGS[i].text); }
    app_release(app_of(p));
    return b_done(&b);
}
EXPORT RustBuffer M(available_locales)(void *p, RustCallStatus *st) {
    (void)st;
    Buf b = {0};
    b_i32(&b, 1); b_str(&b, "en");
    app_release(app_of(p));
    return b_done(&b);
}
/* only English exists; another tag leaves the strings as they are */

/* ---- t(key, argsJson): {name} in the text takes the argument's value ---- */
static const char *ws(const char *s) { while (*s == ' ' || *s == '\n' || *s == '\r' || *s == '\t') s++; return s; }
/* reads a JSON string at s (after the quote) into out; returns the position after the closing quote */
static const char *jstr(const char *s, Buf *out) {
    while (*s && *s != '"') {
        if (*s == '\\' && s[1]) {
            s++;
            char c = *s == 'n' ? '\n' : *s == 't' ? '\t' : *s == 'r' ? '\r' : *s == 'b' ? '\b' : *s == 'f' ? '\f' : *s;
            if (*s == 'u') {
                unsigned cp = 0;
                sscanf(s + 1, "%4x", &cp);
                s += 4;
                if (cp >= 0xD800 && cp < 0xDC00 && s[1] == '\\' && s[2] == 'u') {
                    unsigned lo = 0; sscanf(s + 3, "%4x", &lo);
                    cp = 0x10000 + ((cp - 0xD800) << 10) + (lo - 0xDC00); s += 6;
                }
                uint8_t u[4]; size_t n;
                if (cp < 0x80) { u[0] = (uint8_t)cp; n = 1; }
                else if (cp < 0x800) { u[0] = 0xC0 | cp >> 6; u[1] = 0x80 | (cp & 63); n = 2; }
                else if (cp < 0x10000) { u[0] = 0xE0 | cp >> 12; u[1] = 0x80 | ((cp >> 6) & 63); u[2] = 0x80 | (cp & 63); n = 3; }
                else { u[0] = 0xF0 | cp >> 18; u[1] = 0x80 | ((cp >> 12) & 63); u[2] = 0x80 | ((cp >> 6) & 63); u[3] = 0x80 | (cp & 63); n = 4; }
                b_raw(out, u, n);
            } else b_raw(out, &c, 1);
            s++;
        } else b_raw(out, s++, 1);
    }
    return *s ? s + 1 : s;
}
static char *format(const char *text, const char *json) {
    Buf res = {0};
    b_raw(&res, text, strlen(text)); b_u8(&res, 0);
    const char *s = json ? ws(json) : "";
    if (*s != '{') return (char *)res.d;
    s = ws(s + 1);
    while (*s == '"') {
        Buf k = {0}, v = {0};
        b_raw(&k, "{", 1);
        s = jstr(s + 1, &k);
        b_raw(&k, "}", 1); b_u8(&k, 0);
        s = ws(s);
        if (*s == ':') s = ws(s + 1);
        if (*s == '"') s = jstr(s + 1, &v);
        else {
            const char *e = s;
            while (*e && *e != ',' && *e != '}') e++;
            if (strncmp(s, "null", 4)) b_raw(&v, s, (size_t)(e - s));
            s = e;
        }
        b_u8(&v, 0);
        /* replace every {key} */
        Buf next = {0};
        const char *cur = (const char *)res.d, *hit;
        while ((hit = strstr(cur, (const char *)k.d))) {
            b_raw(&next, cur, (size_t)(hit - cur)); b_raw(&next, v.d, v.n - 1);
            cur = hit + k.n - 1;
        }
        b_raw(&next, cur, strlen(cur)); b_u8(&next, 0);
        free(res.d); res = next;
        free(k.d); free(v.d);
        s = ws(s);
        if (*s == ',') s = ws(s + 1);
    }
    return (char *)res.d;
}
EXPORT RustBuffer M(t)(void *p, RustBuffer key, RustBuffer args, RustCallStatus *st) {
    (void)st;
    char *k = arg_str(key), *a = arg_optstr(args);
    const char *text = lookup(k);
    char *out = format(text ? text : k, a);
    RustBuffer r = rb_string(out);
    free(k); free(a); free(out);
    app_release(app_of(p));
    return r;
}

/* ---- settings JSON: <configDir>/settings.json, shared by the device core and every vault ---- */
static pthread_mutex_t settings_mu = PTHREAD_MUTEX_INITIALIZER;
char *settings_read(const char *config_dir) {
    char *f = malloc(strlen(config_dir) + 20);
    sprintf(f, "%s/settings.json", config_dir);
    pthread_mutex_lock(&settings_mu);
    FILE *fp = fopen(f, "rb");
    Buf b = {0};
    char chunk[4096];
    size_t n;
    while (fp && (n = fread(chunk, 1, sizeof chunk, fp)) > 0) b_raw(&b, chunk, n);
    if (fp) fclose(fp);
    pthread_mutex_unlock(&settings_mu);
    free(f);
    if (!b.n) b_raw(&b, "{}", 2);
    b_u8(&b, 0);
    return (char *)b.d;
}
void settings_write(const char *config_dir, const char *json) {
    char *f = malloc(strlen(config_dir) + 20), *tmp = malloc(strlen(config_dir) + 24);
    sprintf(f, "%s/settings.json", config_dir);
    sprintf(tmp, "%s/settings.json.tmp", config_dir);
    pthread_mutex_lock(&settings_mu);
    mkdir(config_dir, 0700);
    FILE *fp = fopen(tmp, "wb");
    if (fp) { fwrite(json, 1, strlen(json), fp); fclose(fp); rename(tmp, f); }
    pthread_mutex_unlock(&settings_mu);
    free(f); free(tmp);
}
/* the locale tag is kept under "locale" in the settings JSON */
static char *settings_locale(const char *config_dir, const char *tag) {
    char *s = settings_read(config_dir), *out = NULL;
    sqlite3 *db;
    sqlite3_stmt *q;
    if (sqlite3_open(":memory:", &db) == SQLITE_OK &&
        sqlite3_prepare_v2(db, tag ? "SELECT json_set(?1, '$.locale', ?2)" : "SELECT json_extract(?1, '$.locale')", -1, &q, NULL) == SQLITE_OK) {
        sqlite3_bind_text(q, 1, s, -1, SQLITE_STATIC);
        if (tag) sqlite3_bind_text(q, 2, tag, -1, SQLITE_STATIC);
        if (sqlite3_step(q) == SQLITE_ROW && sqlite3_column_text(q, 0)) out = core_strdup((const char *)sqlite3_column_text(q, 0));
        sqlite3_finalize(q);
    }
    sqlite3_close(db);
    free(s);
    return out;
}
EXPORT RustBuffer M(current_locale)(void *p, RustCallStatus *st) {
    (void)st;
    App *a = app_of(p);
    char *t = settings_locale(a->config_dir, NULL);
    RustBuffer r = rb_string(t ? t : "en");
    free(t);
    app_release(a);
    return r;
}
EXPORT void M(set_locale)(void *p, RustBuffer tag, RustCallStatus *st) {
    (void)st;
    App *a = app_of(p);
    char *t = arg_str(tag), *json = settings_locale(a->config_dir, t);
    if (json) settings_write(a->config_dir, json);
    free(json); free(t);
    app_release(a);
}
EXPORT RustBuffer M(get_settings_json)(void *p, RustCallStatus *st) {
    (void)st;
    App *a = app_of(p);
    char *s = settings_read(a->config_dir);
    RustBuffer r = rb_string(s);
    free(s);
    app_release(a);
    return r;
}
EXPORT void M(set_settings_json)(void *p, RustBuffer json, RustCallStatus *st) {
    App *a = app_of(p);
    char *s = arg_str(json);
    const char *b = ws(s);
    if (*b != '{') set_err(st, E_INVALID_JSON, "settings must be a JSON object");
    else settings_write(a->config_dir, s);
    free(s);
    app_release(a);
}
