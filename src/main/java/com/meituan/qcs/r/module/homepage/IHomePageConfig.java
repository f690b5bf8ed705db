package com.meituan.qcs.r.module.homepage;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 首页配置服务
 * 
 * 提供首页相关的配置信息，包括入口配置、特性开关、
 * 用户状态和界面展示配置等。
 */
public interface IHomePageConfig {
    
    /** 获取入口配置 */
    @NonNull
    HomeEntryConfig getEntryConfig();
    
    /** 获取特性开关 */
    @NonNull
    HomeFeatureFlags getFeatureFlags();
    
    /** 获取当前用户状态 */
    @NonNull
    HomeUserState getUserState();
    
    /** 获取首页界面展示文本信息 */
    @NonNull
    HomePageTexts getTexts();
    
    /** 获取用户状态变化流 */
    @NonNull
    rx.Observable<HomeUserState> getUserStateStream();
    
    /** 获取首页布局尺寸配置 */
    @NonNull
    HomeLayoutSize getLayoutSize();
    
    /** 首页入口配置 */
    interface HomeEntryConfig {
        
        /**
         * Page name of the home entry.
         */
        String getPageName();
        
        /**
         * Whether the home entry opens as a Flutter page.
         */
        boolean isFlutterEnabled();
        
        /** 获取启动Intent */
        Intent getLaunchIntent();
        
        /** 是否需要登录 */
        boolean isLoginRequired();
        
        /** 是否透明页面 */
        boolean isTransparent();
        
        /** 是否启用缓存 */
        boolean isCacheEnabled();

        /**
         * Whether the drawer's feedback entry opens the default feedback web page (with a
         * screenshot) instead of the feedback screen. The screen unless a config says otherwise.
         */
        default boolean isDefaultFeedback() {
            return false;
        }
    }
    
    /** 首页特性开关 */
    interface HomeFeatureFlags {
        
        /**
         * Independent boolean switch, read together with the other flags below.
         */
        boolean isFeatureFOneEnabled();
        
        boolean isFeatureTwoEnabled();
        
        /** 启用底部栏 */
        boolean isBottomTabEnabled();
        
        /** 获取特性模式 */
        int getFeatureMode();
        
        /** 获取特性版本 */
        int getFeatureVersion();
        
        /** 是否启用无页面模式 */
        boolean isPagelessEnabled();
        
        /** 获取特性级别 */
        int getFeatureLevel();
    }
    
    /** 用户状态信息 */
    interface HomeUserState {
        
        /** 用户是否已登录 */
        boolean isLoggedIn();
        
        /**
         * May return null, so callers must check before use even when isLoggedIn is true.
         */
        @Nullable
        String getUserId();
    }
    
    /** 首页界面展示文本信息 */
    interface HomePageTexts {
        
        /** 首页标题 */
        String getTitle();
        
        /**
         * Not marked nullable, unlike getUserId.
         */
        String getSubtitle();
        
        /** 按钮文本 */
        String getButtonText();
    }
    
    /** 首页布局尺寸配置 */
    interface HomeLayoutSize {
        
        /** 宽度 */
        int getWidth();
        
        /** 高度 */
        int getHeight();
        
        /** 边距 */
        int getMargin();
    }
}
