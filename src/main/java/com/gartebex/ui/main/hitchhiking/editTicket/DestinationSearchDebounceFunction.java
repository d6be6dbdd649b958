package com.gartebex.ui.main.hitchhiking.editTicket;

import com.gartebex.model.LoadHitchhikeUiModel;

import java.util.concurrent.TimeUnit;

public final class DestinationSearchDebounceFunction implements d.b.a.d.n {
          public final HitchhikingEditTicketPresenter presenter;

          // Debounce delay depends on the query length: empty, two characters, or anything else
          @Override
          public final Object apply(Object value) {
                    // Anything other than a LoadHitchhikeUiModel fails here with
                    // ClassCastException.
                    LoadHitchhikeUiModel model = (LoadHitchhikeUiModel) value;
                    d.b.a.b.p<Long> timer;
                    // For example, "" waits 200 ms, "ab" waits 1 s, and "a" or "abc" wait 300 ms.
                    if (model.getQuery().length() == 0) {
                              timer = d.b.a.b.p.timer(200L, TimeUnit.MILLISECONDS);
                    } else if (model.getQuery().length() == 2) {
                              timer = d.b.a.b.p.timer(1L, TimeUnit.SECONDS);
                    } else {
                              timer = d.b.a.b.p.timer(300L, TimeUnit.MILLISECONDS);
                    }

                    // A new timer is built for every value.
                    return timer;
          }

          public DestinationSearchDebounceFunction(HitchhikingEditTicketPresenter presenter) {
                    this.presenter = presenter;
          }
}
