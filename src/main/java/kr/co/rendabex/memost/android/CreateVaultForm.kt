/*
 * Validates the vault creation form and starts creating the vault in one of three modes, with the
 * form's Compose state passed in as MutableState holders. createVaultFlowCreate clears any earlier
 * error, checks the email (except in Simple mode) and that both password fields match, and stops
 * at the first failure with a localized message in errorState. It then reads the form values,
 * marks the form busy and launches creation on the model's viewModelScope. Outcomes come back
 * through the same states: the recovery phrase for Full mode, an error text for a thrown failure,
 * and busy cleared at the end.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Small state readers and writers for the vault creation form, and the function that checks
// the form and starts vault creation.
private fun readText33(state: MutableState<String>): String = state.value

private fun readName(state: MutableState<String>): String = state.value

private fun readEmail(state: MutableState<String>): String = state.value

private fun readPassword(state: MutableState<String>): String = state.value

private fun readConfirm(state: MutableState<String>): String = state.value

private fun readText48(state: MutableState<String>): String = state.value

private fun readFlag51(state: MutableState<Boolean>): Boolean = state.value

private fun setBusy(state: MutableState<Boolean>, v: Boolean) {
    state.value = v
}

private fun readText54(state: MutableState<String>): String = state.value

private fun readBackup(state: MutableState<Boolean>): Boolean = state.value

private fun setBusy58(state: MutableState<Boolean>, v: Boolean) {
    state.value = v
}

private fun setError(state: MutableState<String?>, v: String?) {
    state.value = v
}

private fun setPhrase(state: MutableState<String?>, v: String) {
    state.value = v
}

private fun readText60(state: MutableState<String>): String = state.value

private fun readText63(state: MutableState<String>): String = state.value

private fun readAccount(state: MutableState<String?>): String? = state.value

internal fun createVaultFlowCreate(
        enabled: Boolean,
        mode: CreateMode,
        strings: Strings,
        model: AppModel,
        errorState: MutableState<String?>,
        emailState: MutableState<String>,
        passwordState: MutableState<String>,
        confirmState: MutableState<String>,
        nameState: MutableState<String>,
        backupState: MutableState<Boolean>,
        accountState: MutableState<String?>,
        busyState: MutableState<Boolean>,
        path: String,
        phraseState: MutableState<String?>,
) {
    // A disabled call does nothing, not even clearing an error that is already shown.
    if (!enabled) return
    setError(errorState, null)

    // Simple 트랙은 이메일을 쓰지 않으므로 검증하지 않는다.
    val isSimple = mode == CreateMode.Simple
    // Account mode takes the email from the mode itself rather than from the email field, while
    // Simple gets an empty string that is never validated, so normalized stays empty.
    val email = when (mode) {
        CreateMode.Simple -> ""
        is CreateMode.Account -> mode.email
        CreateMode.Full -> readEmail(emailState)
    }
    var normalized = ""
    if (!isSimple) {
        val n = StartRules.normalizedEmail(email)
        if (n == null) {
            setError(errorState, strings.get("error.bad_email"))
            return
        }
        normalized = n
    }
    // The mismatch check runs in every mode, including Simple, and compares the raw values before
    // any trimming.
    if (readPassword(passwordState) != readConfirm(confirmState)) {
        setError(errorState, strings.get("create.password_mismatch"))
        return
    }
    // Values are read here, before launch, so the coroutine uses what the form held when creation
    // started; only the name is trimmed.
    val name = readName(nameState).trim()
    val password = readPassword(passwordState)
    val backup = readBackup(backupState)
    // A null account selection is passed to formAccount as an empty string.
    val account = model.accounts.formAccount(readAccount(accountState) ?: "")
    // Busy is set only after all checks pass, so a rejected form never enters the busy state.
    setBusy(busyState, true)
    model.viewModelScope.launch {
        try {
            when (mode) {
                CreateMode.Simple -> model.createVaultLocal(path, password)
                CreateMode.Full -> {
                    val mnemonic =
                            model.createVaultAsOwner(
                                    path,
                                    password,
                                    name,
                                    normalized,
                                    account,
                            )
                    // A null mnemonic from createVaultAsOwner is stored as an empty phrase.
                    setPhrase(phraseState, mnemonic ?: "")
                }
                is CreateMode.Account -> {
                    model.createVaultForAccountLinked(
                            path,
                            password,
                            name,
                            normalized,
                            backup,
                            account,
                    )
                }
            }
        } catch (t: Throwable) {
            setError(errorState, model.errorText(t))
        }
        // This runs after both success and a caught failure, so the form leaves the busy state
        // either way.
        setBusy(busyState, false)
    }
}
