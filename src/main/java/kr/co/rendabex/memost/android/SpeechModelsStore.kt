package kr.co.rendabex.memost.android

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import uniffi.memost_ffi.MemostException
import uniffi.memost_ffi.SpeechDownloadFfi
import uniffi.memost_ffi.SpeechModelFfi
import uniffi.memost_ffi.SpeechModels
import uniffi.memost_ffi.speechSupported

/**
 * 음성→텍스트 모델(core `SpeechModels`)의 목록·내려받기·삭제·준비 판정을 맡는다.
 * 브릿지 호출은 전부 단일 백그라운드 레인에서 하고, 내려받기 진행은 250ms 간격으로 폴링한다.
 */
class SpeechModelsStore(private val context: Context, private val configDir: String) {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

  // 브릿지 호출을 한 줄로 세우는 단일 레인.
  private val lane = Executors.newSingleThreadExecutor { r ->
    Thread(r, "memost-speech-models").apply { isDaemon = true }
  }.asCoroutineDispatcher()

  /**
   * The engine is first touched inside withContext(lane), so it is created on the lane thread.
   */
  private val core: SpeechModels by lazy { SpeechModels(configDir) } // 첫 호출 때 엔진을 만든다.

  private val _models = MutableStateFlow<List<SpeechModelFfi>>(emptyList())
  /** 모델 카탈로그. */
  val models: StateFlow<List<SpeechModelFfi>> = _models.asStateFlow()

  private val _speakerModel = MutableStateFlow<SpeechModelFfi?>(null)
  val speakerModel: StateFlow<SpeechModelFfi?> = _speakerModel.asStateFlow()

  private val _downloads = MutableStateFlow<Map<String, SpeechDownloadFfi>>(emptyMap())
  val downloads: StateFlow<Map<String, SpeechDownloadFfi>> = _downloads.asStateFlow()

  /** 이 빌드에서 음성 인식을 지원하는가. */
  private val _supported = MutableStateFlow(true)
  val supported: StateFlow<Boolean> = _supported.asStateFlow()
  private var poller: Job? = null

  init {
    reload()
  }

  /** 카탈로그·화자 모델·지원 여부를 한 번에 다시 읽는다. */
  fun reload() {
    scope.launch {
      val snapshot = withContext(lane) {
        // If any of the three calls throws, nothing is updated and the previous values stay, so
        // supported remains true at startup.
        runCatching { Triple(core.catalog(), core.speakerModel(), speechSupported()) }.getOrNull()
      } ?: return@launch
      _models.value = snapshot.first
      _speakerModel.value = snapshot.second
      _supported.value = snapshot.third
    }
  }

  /** `id` STT 모델 또는 [SPEAKER_MODEL_ID]의 내려받기를 백그라운드에서 시작한다. 진행은 폴링이 낸다. */
  fun download(id: String) {
    // Earlier done/total values are kept so the shown percent does not fall back to 0. The
    // "running" state also makes the id visible to the poller.
    putDownload(id, SpeechDownloadFfi("running", _downloads.value[id]?.done ?: 0u, _downloads.value[id]?.total ?: 0u, null))
    scope.launch {
      val err = withContext(lane) { runCatching { core.downloadStart(id) }.exceptionOrNull() }
      if (err != null) {
        // A failed start is recorded as "failed" and polling is not started.
        putDownload(id, SpeechDownloadFfi("failed", 0u, 0u, message(err)))
        return@launch
      }
      startPolling()
    }
  }

  fun cancel(id: String) {
    // A failure to cancel is swallowed. The download map is not changed here.
    scope.launch { withContext(lane) { runCatching { core.downloadCancel(id) } } }
  }

  /** 모델 파일을 지우고 카탈로그·화자 모델을 다시 읽는다. */
  fun delete(id: String) {
    scope.launch {
      val snapshot = withContext(lane) {
        // Deletion errors are ignored. The catalog is reread either way, and the download entry
        // below is always removed.
        runCatching { core.deleteModel(id) }
        runCatching { core.catalog() to core.speakerModel() }.getOrNull()
      }
      _downloads.value = _downloads.value - id
      snapshot?.let {
        _models.value = it.first
        _speakerModel.value = it.second
      }
    }
  }

  /** 깔려 있으면 로컬 경로, 아니면 null. */
  suspend fun modelPath(id: String): String? = withContext(lane) {
    runCatching { core.modelPath(id) }.getOrNull()
  }

  /** 받는 중일 때 퍼센트([0,100])를, 아니면 null을 돌려준다. */
  fun downloadingPercent(id: String): Int? {
    val d = _downloads.value[id] ?: return null
    return if (isActive(d)) percent(d) else null
  }

  /** 카탈로그의 모델 크기(MB) — 목록에 없으면 null. */
  fun sizeMB(id: String): UInt? = _models.value.firstOrNull { it.id == id }?.sizeMb

  // --- 기기 조건 ---------------------------------------------------------------

  /** 활성 네트워크가 계량제인가(못 얻으면 false). */
  fun isMetered(): Boolean =
    runCatching {
      (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).isActiveNetworkMetered
    }.getOrNull() ?: false

  /** 총 RAM(바이트) — 못 얻으면 0. */
  fun totalMemory(): Long = memoryInfo()?.totalMem ?: 0

  /** 가용 RAM(바이트) — 빠듯함 판정의 입력. 정보를 못 얻으면 가드를 막지 않는다(Long.MAX). */
  fun availableMemory(): Long = memoryInfo()?.availMem ?: Long.MAX_VALUE

  private fun memoryInfo(): ActivityManager.MemoryInfo? = runCatching {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
  }.getOrNull()

  // --- 준비 판정 ---------------------------------------------------------------

  /** 추천 모델 id([recommendedId]). */
  fun recommended(): String = recommendedId(totalMemory())

  /**
   * 조건 포함 준비 판정. 순서: 언어·모델 미설정 → 화자 모델(화자 구분을 켰을 때) →
   * 선택 모델(받는 중이면 진행률) → 가용 RAM이 빠듯하면 더 가벼운 대안과 함께 LowMemory.
   */
  suspend fun readiness(settings: SettingsStore): SpeechReadiness {
    val language = settings.str(KEY_LANGUAGE)
    val id = settings.str(KEY_MODEL)
    val diarize = settings.bool(KEY_DIARIZE, false)
    if (language.isEmpty() || id.isEmpty()) return SpeechReadiness.NotSetUp
    val speaker = if (diarize) {
      // The speaker model is checked before the chosen model. A missing speaker model reports its
      // own progress, or NotSetUp.
      modelPath(SPEAKER_MODEL_ID) ?: return downloadingPercent(SPEAKER_MODEL_ID)
        ?.let { SpeechReadiness.Downloading(it) } ?: SpeechReadiness.NotSetUp
    } else null
    val model = modelPath(id) ?: return downloadingPercent(id)
      ?.let { SpeechReadiness.Downloading(it) } ?: SpeechReadiness.NotSetUp
    val avail = withContext(Dispatchers.IO) { availableMemory() }
    val size = sizeMB(id)
    // A model missing from the catalog has no size, so the RAM guard is skipped and the model
    // counts as ready.
    if (size != null && avail < memoryNeed(size, diarize)) {
      return SpeechReadiness.LowMemory(id, smallerModel(id, _models.value, recommended(), avail, diarize))
    }
    return SpeechReadiness.Ready(model, language, speaker)
  }

  // --- 내부 ------------------------------------------------------------------

  private fun putDownload(id: String, d: SpeechDownloadFfi) {
    // A new map is assigned instead of mutating the old one, so the StateFlow emits the change.
    _downloads.value = _downloads.value + (id to d)
  }

  private fun startPolling() {
    val running = poller
    // At most one poller runs at a time. Further download() calls rely on the loop that is already
    // running.
    if (running != null && running.isActive) return
    poller = scope.launch {
      while (true) {
        delay(250)
        val ids = _downloads.value.filterValues { isActive(it) }.keys.toList()
        // The poller ends once nothing is running or verifying. The next download() starts a new
        // one.
        if (ids.isEmpty()) {
          poller = null
          return@launch
        }
        val polled = withContext(lane) {
          runCatching {
            val states = ids.map { it to core.downloadProgress(it) }
            // The catalog and speaker model are reread only when some download reaches "done", so
            // downloaded flags stay current without a catalog read every tick.
            val finished = states.any { it.second.state == "done" }
            Triple(
              states,
              if (finished) core.catalog() else null,
              if (finished) core.speakerModel() else null,
            )
          }.getOrNull()
        } ?: continue
        // idle 상태는 반영하지 않는다.
        _downloads.value = polled.first.fold(_downloads.value) { map, (id, state) ->
          if (state.state == "idle") map else map + (id to state)
        }
        polled.second?.let { _models.value = it }
        polled.third?.let { _speakerModel.value = it }
      }
    }
  }

  companion object {
    /** 화자 구분에 쓰는 고정 모델 id. */
    const val SPEAKER_MODEL_ID = "wespeaker-resnet34"

    // 설정 키.
    const val KEY_LANGUAGE = "stt_language"
    const val KEY_MODEL = "stt_model"
    const val KEY_DIARIZE = "stt_diarize"

    /** 추천 모델 id — RAM과 무관하게 항상 base. */
    fun recommendedId(@Suppress("UNUSED_PARAMETER") totalMem: Long): String = "base"

    /** 카탈로그 id → 사용자 대면 이름(모르는 id는 그대로). */
    fun displayName(id: String): String = when (id) {
      "tiny" -> "Tiny"
      "base" -> "Base"
      "small" -> "Small"
      "medium" -> "Medium"
      "large-v3-turbo" -> "Large v3 Turbo"
      "large-v3-turbo-q5_0" -> "Large v3 Turbo (Q5)"
      else -> id
    }

    /** 진행 중(running | verifying)인가. */
    fun isActive(d: SpeechDownloadFfi): Boolean = d.state == "running" || d.state == "verifying"

    /** 내려받기 진행률(0~100) — 전체 크기를 모르면 0. */
    fun percent(d: SpeechDownloadFfi): Int =
      if (d.total == 0uL) 0 else minOf(100uL, (d.done * 100uL) / d.total).toInt()

    /** 크기 라벨("1.5 GB"/"466 MB"). */
    fun sizeText(mb: UInt): String =
      if (mb >= 1000u) "%.1f GB".format(Locale.US, mb.toDouble() / 1000) else "$mb MB"

    /** 로컬 스토어 throw를 사람이 읽을 문구로 — Io는 msg가 곧 문구다. */
    private fun message(e: Throwable): String =
      (e as? MemostException.Io)?.msg ?: e.message ?: e.toString()

    /**
     * 이 모델을 돌리는 데 필요한 여유 RAM(바이트): 모델 크기 + 런타임 여유
     * (+ 화자 구분을 켰으면 그 여유).
     */
    fun memoryNeed(modelSizeMB: UInt, diarize: Boolean): Long {
      // Masking keeps the size in 0..4294967295, so the sum that follows can never go negative.
      val values = modelSizeMB.toLong() and 0xFFFFFFFFL
      var needMb = values + RUNTIME_OVERHEAD_MB
      if (diarize) {
        needMb += SPEAKER_OVERHEAD_MB
      }
      // Shifting by 20 turns MiB into bytes. For example, memoryNeed(466u, true) is (466 + 600 +
      // 100) = 1166 MB, which is 1,222,639,616 bytes. Even the largest UInt plus the overheads
      // stays far below the Long limit.
      return needMb shl 20
    }

    /**
     * [chosen]보다 작은 모델 중 [available] 바이트에 들어가는 대안: 추천 모델 →
     * 깔려 있는 것 중 가장 큰 것 → 들어가는 것 중 가장 큰 것 → 더 작은 것 중 가장 작은 것.
     * [chosen]이 카탈로그에 없으면 null.
     */
    fun smallerModel(
      chosen: String,
      catalog: List<SpeechModelFfi>,
      recommended: String,
      available: Long,
      diarize: Boolean,
    ): String? {
      val id = chosen
      val size = catalog.firstOrNull { it.id == id }?.sizeMb ?: return null
      val sizeVal = size
      // Only strictly smaller models are ranked. A model of equal size is never offered as the
      // alternative.
      val ranked = catalog
        .filter { it.sizeMb < sizeVal }
        .sortedByDescending { it.sizeMb }
      // This list keeps the descending order of ranked, so firstOrNull below picks the largest
      // model that fits.
      val needed = ranked.filter { avail -> available >= memoryNeed(avail.sizeMb, diarize) }
      if (needed.any { it.id == recommended }) {
        return recommended
      }
      val installed = needed.firstOrNull { it.downloaded }
      if (installed != null) {
        return installed.id
      }
      val bestFit = needed.firstOrNull()
      // If no smaller model fits the RAM, the smallest smaller model is still offered. The result
      // is null only when nothing in the catalog is strictly smaller than chosen.
      val best = if (bestFit != null) bestFit else ranked.lastOrNull()
      return best?.id
    }

    /** 모델 크기와 무관한 런타임 여유(MB). */
    private const val RUNTIME_OVERHEAD_MB = 600L

    /** 화자 구분을 켰을 때 더하는 여유(MB). */
    private const val SPEAKER_OVERHEAD_MB = 100L
  }
}
