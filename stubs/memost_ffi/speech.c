/* Replaces the missing native core memost_ffi: its speech part (speechSupported, SpeechModels,
 * SpeechSession, MemostApp.appendTranscriptParagraphs / relabelTranscriptSpeakers), written for this
 * project. It hands on to Debian's pocketsphinx 0.8 with the installed pocketsphinx-en-us model; model
 * downloads are a stand-in (there is no model server), so no sentence carries a speaker. */
#include "vault_helpers.h"
#include "content.h"
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <pocketsphinx.h>

#define SYSTEM_MODEL_ID "en-us"
#define SYSTEM_MODEL_DIR "/usr/share/pocketsphinx/model/en-us"
#define SPEAKER_MODEL_ID "wespeaker-resnet34"
#define FREE_SPEECH 6
#define MAX_UTT_SAMPLES (30 * 16000) /* a sentence is cut after 30 s of speech */

static int model_installed(void) {
    struct stat st;
    return stat(SYSTEM_MODEL_DIR "/en-us", &st) == 0 && S_ISDIR(st.st_mode);
}
static RustBuffer none(void) { Buf b = {0}; b_u8(&b, 0); return b_done(&b); }
static void model_rec(Buf *b, const char *id, uint32_t mb, int recommended, int downloaded) {
    b_str(b, id); b_u32(b, mb); b_bool(b, recommended); b_bool(b, downloaded);
}

EXPORT int8_t uniffi_memost_ffi_fn_func_speech_supported(RustCallStatus *st) { (void)st; return 1; }
EXPORT RustBuffer uniffi_memost_ffi_fn_func_speech_notices(RustCallStatus *st) {
    (void)st;
    return rb_string("Speech recognition: CMU PocketSphinx and SphinxBase with the US English model "
                     "(pocketsphinx-en-us), Copyright 1995-2014 Carnegie Mellon University, BSD-2 licence; "
                     "see /usr/share/doc/libpocketsphinx3/copyright.");
}

/* ---- SpeechModels ---- */
typedef struct { int refcount; } Models;
static void models_release(void *p) {
    pthread_mutex_lock(&core_obj_lock);
    int left = --((Models *)p)->refcount;
    pthread_mutex_unlock(&core_obj_lock);
    if (left <= 0) free(p);
}
EXPORT void *uniffi_memost_ffi_fn_constructor_speechmodels_new(RustBuffer dir, RustCallStatus *st) {
    (void)st; arg_free(dir);
    Models *m = calloc(1, sizeof *m); m->refcount = 1;
    return m;
}
EXPORT void *uniffi_memost_ffi_fn_clone_speechmodels(void *p, RustCallStatus *st) {
    (void)st;
    pthread_mutex_lock(&core_obj_lock); ((Models *)p)->refcount++; pthread_mutex_unlock(&core_obj_lock);
    return p;
}
EXPORT void uniffi_memost_ffi_fn_free_speechmodels(void *p, RustCallStatus *st) { (void)st; models_release(p); }
#define SM(name) uniffi_memost_ffi_fn_method_speechmodels_##name
EXPORT RustBuffer SM(catalog)(void *p, RustCallStatus *st) {
    (void)st; models_release(p);
    Buf b = {0};
    b_i32(&b, 1);
    model_rec(&b, SYSTEM_MODEL_ID, (uint32_t)((dir_bytes(SYSTEM_MODEL_DIR) + 999999) / 1000000), 1, model_installed());
    return b_done(&b);
}
EXPORT RustBuffer SM(speaker_model)(void *p, RustCallStatus *st) {
    (void)st; models_release(p);
    Buf b = {0}; model_rec(&b, SPEAKER_MODEL_ID, 0, 0, 0); return b_done(&b);
}
EXPORT void SM(delete_model)(void *p, RustBuffer id, RustCallStatus *st) {
    arg_free(id); models_release(p);
    set_err(st, E_IO, "The installed speech model belongs to the system and is not deleted here.");
}
EXPORT void SM(download_cancel)(void *p, RustBuffer id, RustCallStatus *st) { (void)st; arg_free(id); models_release(p); }
EXPORT void SM(download_start)(void *p, RustBuffer id, RustCallStatus *st) {
    arg_free(id); models_release(p); set_err(st, E_IO, "Model downloads are not available.");
}
EXPORT RustBuffer SM(download_progress)(void *p, RustBuffer id, RustCallStatus *st) {
    (void)st; arg_free(id); models_release(p);
    Buf b = {0}; b_str(&b, "idle"); b_u64(&b, 0); b_u64(&b, 0); b_u8(&b, 0); return b_done(&b);
}
EXPORT RustBuffer SM(model_path)(void *p, RustBuffer id, RustCallStatus *st) {
    (void)st; models_release(p);
    char *s = arg_str(id);
    int ok = strcmp(s, SYSTEM_MODEL_ID) == 0 && model_installed();
    free(s);
    if (!ok) return none();
    Buf b = {0}; b_optstr(&b, SYSTEM_MODEL_DIR); return b_done(&b);
}

/* ---- transcript into a note that no editor shows: the nodes go to the end of its body ---- */
EXPORT void M(append_transcript_paragraphs)(void *p, RustBuffer docId, RustBuffer attachmentId, RustBuffer nodesJson, RustCallStatus *st) {
    char *id = arg_str(docId), *nodes = arg_str(nodesJson), *body = NULL;
    arg_free(attachmentId);
    ENTER;
    if (!(body = sstr(db, "SELECT body FROM docs WHERE id=?", "s", id))) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    sqlite3_stmt *q = sq(db, "SELECT value FROM json_each(?)", "s", nodes);
    while (q && sqlite3_step(q) == SQLITE_ROW) {
        char *node = col_dup(q, 0);
        char *next = sstr(db, "SELECT json_insert(?, '$.content[#]', json(?))", "ss", body, node);
        free(node);
        if (next) { free(body); body = next; }
    }
    sqlite3_finalize(q);
    doc_set_body(db, id, body);
out: LEAVE; free(id); free(nodes); free(body);
}

/* speaker changes [{startMs,endMs,from,to,label}]: each speaker link of the attachment's sentences whose
 * time chip (memost-audio://<id>?t=<s>-<e>, seconds at two decimals) lies within a change's span moves
 * from its `from` speaker to its `to` speaker and label */
EXPORT void M(relabel_transcript_speakers)(void *p, RustBuffer docId, RustBuffer attachmentId, RustBuffer changesJson, RustCallStatus *st) {
    char *id = arg_str(docId), *att = arg_str(attachmentId), *changes = arg_str(changesJson), *body = NULL;
    ENTER;
    if (!(body = sstr(db, "SELECT body FROM docs WHERE id=?", "s", id))) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    sqlite3_stmt *c = sq(db, "SELECT json_extract(value,'$.startMs'), json_extract(value,'$.endMs'), 'memost-audio://'||?2||'/speaker/'||"
                             "json_extract(value,'$.from'), 'memost-audio://'||?2||'/speaker/'||json_extract(value,'$.to'),"
                             " json_extract(value,'$.label') FROM json_each(?1)", "ss", changes, att);
    while (c && sqlite3_step(c) == SQLITE_ROW) {
        double from = sqlite3_column_int64(c, 0) / 1000.0 - 0.005, to = sqlite3_column_int64(c, 1) / 1000.0 + 0.005, s, e;
        sqlite3_stmt *n = sq(db, "SELECT '$.content['||p.key||'].content['||n.key||']', (SELECT json_extract(t.value,'$.marks[0].attrs.href')"
                                 " FROM json_each(p.value,'$.content') t WHERE json_extract(t.value,'$.marks[0].attrs.href') LIKE 'memost-audio://'||?3||'?t=%')"
                                 " FROM json_each(?1,'$.content') p, json_each(p.value,'$.content') n"
                                 " WHERE json_extract(n.value,'$.marks[0].attrs.href')=?2", "sss", body, (const char *)sqlite3_column_text(c, 2), att);
        while (n && sqlite3_step(n) == SQLITE_ROW) {
            const char *chip = (const char *)sqlite3_column_text(n, 1), *span = chip ? strstr(chip, "?t=") : NULL;
            if (!span || sscanf(span + 3, "%lf-%lf", &s, &e) != 2 || s < from || e > to) continue;
            char *next = sstr(db, "SELECT json_set(?1, ?2||'.marks[0].attrs.href', ?3, ?2||'.text', ?4)", "ssss", body,
                              (const char *)sqlite3_column_text(n, 0), (const char *)sqlite3_column_text(c, 3), (const char *)sqlite3_column_text(c, 4));
            if (next) { free(body); body = next; }
        }
        sqlite3_finalize(n);
    }
    sqlite3_finalize(c);
    doc_set_body(db, id, body);
out: LEAVE; free(id); free(att); free(changes); free(body);
}

/* ---- SpeechSession: a worker thread feeds the pushed samples to pocketsphinx ---- */
typedef struct {
    void (*on_state)(uint64_t, RustBuffer, void *, RustCallStatus *);
    void (*on_sentence)(uint64_t, RustBuffer, uint64_t, uint64_t, RustBuffer, void *, RustCallStatus *);
    void (*on_speakers)(uint64_t, RustBuffer, void *, RustCallStatus *);
    void (*on_pending)(uint64_t, uint32_t, void *, RustCallStatus *);
    void (*on_error)(uint64_t, RustBuffer, void *, RustCallStatus *);
    void (*on_finished)(uint64_t, void *, RustCallStatus *);
    void (*free)(uint64_t);
} SpeechVT;
typedef struct Chunk { int16_t *s; size_t n; int flush; struct Chunk *next; } Chunk;
typedef struct {
    int refcount;               /* foreign references (clone/free) */
    pthread_mutex_t mu;
    pthread_cond_t cv;
    Chunk *head, *tail;
    uint32_t queued;
    int held, finishing, stopped, busy, worker_alive;
    uint64_t listener;
    ps_decoder_t *ps;
    uint64_t pos, utt_start, unsegmented; /* in samples */
    int in_utt;
} Session;

static void cb_status_free(RustCallStatus *cs) { free(cs->error_buf.data); }
static void emit_sentence(Session *s) {
    const SpeechVT *vt = vt_speech;
    ps_end_utt(s->ps);
    const char *hyp = ps_get_hyp(s->ps, NULL);
    if (vt && hyp && *hyp) {
        RustCallStatus cs = {0}; uint8_t dummy;
        uint64_t a = s->utt_start * 1000 / 16000, e = s->pos * 1000 / 16000;
        vt->on_sentence(s->listener, rb_string(hyp), a, e, none(), &dummy, &cs);
        cb_status_free(&cs);
    }
    ps_start_utt(s->ps);
    s->in_utt = 0;
    pthread_mutex_lock(&s->mu); s->unsegmented = 0; pthread_mutex_unlock(&s->mu);
}
static void decode(Session *s, Chunk *c) {
    for (size_t off = 0; off < c->n; off += 1600) {  /* 100 ms steps keep the times close */
        size_t k = c->n - off < 1600 ? c->n - off : 1600;
        ps_process_raw(s->ps, c->s + off, k, 0, 0);
        s->pos += k;
        int speech = ps_get_in_speech(s->ps);
        if (speech && !s->in_utt) { s->in_utt = 1; s->utt_start = s->pos > k ? s->pos - k : 0; }
        else if ((!speech && s->in_utt) || (s->in_utt && s->pos - s->utt_start > MAX_UTT_SAMPLES)) emit_sentence(s);
    }
    if (c->flush && s->in_utt) emit_sentence(s);
}
static void session_destroy(Session *s) {
    for (Chunk *c = s->head, *n; c; c = n) { n = c->next; free(c->s); free(c); }
    if (s->ps) ps_free(s->ps);
    release_callback(vt_speech, FREE_SPEECH, s->listener);
    pthread_cond_destroy(&s->cv); pthread_mutex_destroy(&s->mu);
    free(s);
}
static void *worker(void *arg) {
    Session *s = arg;
    const SpeechVT *vt = vt_speech;
    pthread_mutex_lock(&s->mu);
    for (;;) {
        while (!s->stopped && !s->finishing && (!s->head || s->held)) pthread_cond_wait(&s->cv, &s->mu);
        if (s->stopped) break;
        Chunk *c = s->head;
        if (!c) break; /* finishing with an empty queue */
        s->head = c->next; if (!s->head) s->tail = NULL;
        s->queued--; s->busy = 1;
        uint32_t left = s->queued;
        pthread_mutex_unlock(&s->mu);
        decode(s, c);
        free(c->s); free(c);
        if (vt) { RustCallStatus cs = {0}; uint8_t dummy; vt->on_pending(s->listener, left, &dummy, &cs); cb_status_free(&cs); }
        pthread_mutex_lock(&s->mu);
        s->busy = 0;
        pthread_cond_broadcast(&s->cv);
    }
    int finished = s->finishing && !s->stopped;
    pthread_mutex_unlock(&s->mu);
    if (finished) {
        if (s->in_utt) emit_sentence(s); else ps_end_utt(s->ps);
        if (vt) { RustCallStatus cs = {0}; uint8_t dummy; vt->on_finished(s->listener, &dummy, &cs); cb_status_free(&cs); }
    }
    pthread_mutex_lock(&s->mu);
    s->worker_alive = 0;
    int gone = s->refcount <= 0;
    pthread_cond_broadcast(&s->cv);
    pthread_mutex_unlock(&s->mu);
    if (gone) session_destroy(s);
    return NULL;
}

EXPORT void *uniffi_memost_ffi_fn_constructor_speechsession_start(RustBuffer model, RustBuffer lang, RustBuffer speaker, uint64_t listener, RustCallStatus *st) {
    char *dir = arg_str(model), *language = arg_str(lang);
    arg_free(speaker); /* no speaker model is installed, so sentences carry no speaker */
    const char *err = NULL;
    ps_decoder_t *ps = NULL;
    if (*language && strcmp(language, "en") && strcmp(language, "auto")) err = "The installed speech model only recognises English.";
    else {
        size_t n = strlen(dir) + 32;
        char *hmm = malloc(n), *lm = malloc(n), *dict = malloc(n);
        snprintf(hmm, n, "%s/en-us", dir);
        snprintf(lm, n, "%s/en-us.lm.bin", dir);
        snprintf(dict, n, "%s/cmudict-en-us.dict", dir);
        cmd_ln_t *cfg = cmd_ln_init(NULL, ps_args(), TRUE, "-hmm", hmm, "-lm", lm, "-dict", dict,
                                    "-samprate", "16000", "-logfn", "/dev/null", NULL);
        if (cfg) { ps = ps_init(cfg); cmd_ln_free_r(cfg); }
        free(hmm); free(lm); free(dict);
        if (!ps) err = "The speech model could not be loaded.";
    }
    free(dir); free(language);
    if (err) {
        release_callback(vt_speech, FREE_SPEECH, listener);
        set_err(st, E_OTHER, err);
        return NULL;
    }
    Session *s = calloc(1, sizeof *s);
    s->refcount = 1; s->listener = listener; s->ps = ps; s->worker_alive = 1;
    pthread_mutex_init(&s->mu, NULL); pthread_cond_init(&s->cv, NULL);
    ps_start_utt(ps);
    pthread_t th;
    pthread_create(&th, NULL, worker, s);
    pthread_detach(th);
    return s;
}
EXPORT void *uniffi_memost_ffi_fn_clone_speechsession(void *p, RustCallStatus *st) {
    (void)st; Session *s = p;
    pthread_mutex_lock(&s->mu); s->refcount++; pthread_mutex_unlock(&s->mu);
    return p;
}
static void session_release(Session *s) {
    pthread_mutex_lock(&s->mu);
    int left = --s->refcount;
    if (left <= 0) { s->stopped = 1; pthread_cond_broadcast(&s->cv); }
    int destroy = left <= 0 && !s->worker_alive;
    pthread_mutex_unlock(&s->mu);
    if (destroy) session_destroy(s);
}
EXPORT void uniffi_memost_ffi_fn_free_speechsession(void *p, RustCallStatus *st) { (void)st; session_release(p); }

#define SS(name) uniffi_memost_ffi_fn_method_speechsession_##name
static void enqueue(Session *s, int16_t *samples, size_t n, int flush) {
    Chunk *c = calloc(1, sizeof *c);
    c->s = samples; c->n = n; c->flush = flush;
    pthread_mutex_lock(&s->mu);
    if (s->finishing || s->stopped) { free(c->s); free(c); }
    else {
        if (s->tail) s->tail->next = c; else s->head = c;
        s->tail = c; s->queued++; s->unsegmented += n;
        pthread_cond_broadcast(&s->cv);
    }
    pthread_mutex_unlock(&s->mu);
}
EXPORT void SS(push_samples)(void *p, RustBuffer samples, RustCallStatus *st) {
    (void)st; Session *s = p;
    Rd r = rd_of(samples);
    int32_t n = r_i32(&r);
    int16_t *pcm = malloc((n > 0 ? (size_t)n : 1) * sizeof *pcm);
    for (int32_t i = 0; i < n; i++) {
        union { uint32_t u; float f; } v = { r_u32(&r) };
        float x = v.f > 1.f ? 1.f : v.f < -1.f ? -1.f : v.f;
        pcm[i] = (int16_t)(x * 32767.f);
    }
    arg_free(samples);
    if (n > 0) enqueue(s, pcm, (size_t)n, 0); else free(pcm);
    session_release(s);
}
EXPORT void SS(flush_chunk)(void *p, RustCallStatus *st) { (void)st; enqueue(p, NULL, 0, 1); session_release(p); }
EXPORT void SS(hold)(void *p, int8_t held, RustCallStatus *st) {
    (void)st; Session *s = p;
    pthread_mutex_lock(&s->mu); s->held = held != 0; pthread_cond_broadcast(&s->cv); pthread_mutex_unlock(&s->mu);
    session_release(s);
}
EXPORT void SS(finish)(void *p, RustCallStatus *st) {
    (void)st; Session *s = p;
    pthread_mutex_lock(&s->mu); s->finishing = 1; s->held = 0; pthread_cond_broadcast(&s->cv); pthread_mutex_unlock(&s->mu);
    session_release(s);
}
EXPORT void SS(cancel)(void *p, RustCallStatus *st) {
    (void)st; Session *s = p;
    pthread_mutex_lock(&s->mu); s->stopped = 1; pthread_cond_broadcast(&s->cv); pthread_mutex_unlock(&s->mu);
    session_release(s);
}
EXPORT uint32_t SS(queued)(void *p, RustCallStatus *st) {
    (void)st; Session *s = p;
    pthread_mutex_lock(&s->mu); uint32_t q = s->queued; pthread_mutex_unlock(&s->mu);
    session_release(s);
    return q;
}
EXPORT uint64_t SS(unsegmented_samples)(void *p, RustCallStatus *st) {
    (void)st; Session *s = p;
    pthread_mutex_lock(&s->mu); uint64_t n = s->unsegmented; pthread_mutex_unlock(&s->mu);
    session_release(s);
    return n;
}
EXPORT int8_t SS(wait_idle)(void *p, uint32_t timeout_ms, RustCallStatus *st) {
    (void)st; Session *s = p;
    struct timespec until; clock_gettime(CLOCK_REALTIME, &until);
    until.tv_sec += timeout_ms / 1000; until.tv_nsec += (long)(timeout_ms % 1000) * 1000000L;
    if (until.tv_nsec >= 1000000000L) { until.tv_sec++; until.tv_nsec -= 1000000000L; }
    pthread_mutex_lock(&s->mu);
    int rc = 0;
    while (s->worker_alive && (s->busy || (s->head && !s->held) || s->finishing) && rc == 0)
        rc = pthread_cond_timedwait(&s->cv, &s->mu, &until);
    int idle = !s->worker_alive || (!s->busy && (!s->head || s->held) && !s->finishing);
    pthread_mutex_unlock(&s->mu);
    session_release(s);
    return (int8_t)idle;
}
