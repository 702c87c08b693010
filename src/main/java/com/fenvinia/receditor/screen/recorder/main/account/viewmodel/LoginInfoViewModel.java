package com.fenvinia.receditor.screen.recorder.main.account.viewmodel;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.fenvinia.receditor.screen.recorder.main.account.AccountRepository;

/**
 * The signed-in account for a screen, observed for the screen's lifetime.
 */
public class LoginInfoViewModel extends ViewModel {
    private final AccountRepository repository;

    LoginInfoViewModel(AccountRepository repository) {
        this.repository = repository;
    }

    public void observeLoginInfo(LifecycleOwner owner, Observer<AccountRepository.UserInfo> observer) {
        repository.getLoginInfo().observe(owner, observer);
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final AccountRepository repository;

        public Factory(AccountRepository repository) {
            this.repository = repository;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new LoginInfoViewModel(repository);
        }
    }
}
