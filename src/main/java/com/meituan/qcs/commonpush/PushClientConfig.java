/*
 * Bundles the four pluggable steps of a push client, namely repository, transport, scheduler and
 * policy, which CommonPushFacade.setClientBuilt passes to PushManager. Instances come only from
 * Builder.build because the constructor is private, though the public fields can still be
 * reassigned afterwards.
 */
package com.meituan.qcs.commonpush;

import com.meituan.qcs.commonpush.interfaces.BannerMessageHandler;
import com.meituan.qcs.commonpush.interfaces.MessageFilter;
import com.meituan.qcs.commonpush.interfaces.PushPolicy;
import com.meituan.qcs.commonpush.interfaces.PushRepository;
import com.meituan.qcs.commonpush.interfaces.PushTransport;
import com.meituan.qcs.commonpush.interfaces.VoiceMessageHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushClientConfig {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Each field holds whatever the builder had when build ran, or null if the matching setter was
     * never called.
     */
    public PushRepository repository;
    public PushTransport transport;
    public MessageFilter scheduler;
    public PushPolicy policy;

    private PushClientConfig(PushRepository repository, PushTransport transport,
                             MessageFilter scheduler, PushPolicy policy) {
        this.repository = repository;
        this.transport = transport;
        this.scheduler = scheduler;
        this.policy = policy;
    }

    /**
     * Collects the steps one by one. Each setter returns this for chaining, and a later call for
     * the same step overwrites the earlier value, including a call made through addHandler.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeRedirect;
        private PushRepository repository;
        private PushTransport transport;
        private MessageFilter scheduler;
        private PushPolicy policy;

        public Builder() {
        }

        public Builder withRepository(PushRepository repository) {
            this.repository = repository;
            return this;
        }

        public Builder withTransport(PushTransport transport) {
            this.transport = transport;
            return this;
        }

        public Builder withScheduler(MessageFilter scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public Builder withPolicy(PushPolicy policy) {
            this.policy = policy;
            return this;
        }

        /**
         * The handler goes to the step that its type serves: a voice handler is the policy, an
         * alert filter the scheduler, a banner handler the transport.
         */
        public Builder addHandler(VoiceMessageHandler handler) {
            return withPolicy(handler);
        }

        public Builder addHandler(MessageFilter handler) {
            return withScheduler(handler);
        }

        public Builder addHandler(BannerMessageHandler handler) {
            return withTransport(handler);
        }

        public PushClientConfig build() {
            // Only build has a patch check; each call makes a fresh config from the current
            // builder fields, so later builder changes leave configs already built untouched.
            if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "e3efba1abdca0c062c6914672929d3d9", 4611686018427387904L)) {
                return (PushClientConfig) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "e3efba1abdca0c062c6914672929d3d9");
            }
            return new PushClientConfig(repository, transport, scheduler, policy);
        }
    }
}
