/*
 * Moxy view state for AboutAppView: each call is wrapped in a command, queued by its strategy,
 * forwarded to all attached views, then marked as applied. Both commands use
 * AddToEndSingleStrategy, so a view that attaches later receives the latest legal-links call and
 * the latest version call, each once.
 */
package com.gartebex.ui.main.aboutApp;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class AboutViewState extends MvpViewState<AboutAppView> implements AboutAppView {
        @Override
        public void showLegalLinks(String title, String url) {
          ShowLinkCommand showLinkCommand = new ShowLinkCommand(title, url);

          // Queuing happens before the hasNotView check, so a call made with no view attached is
          // still kept and replayed on attach. For example, calling showAppVersion with A and then
          // with B while detached replays only B.
          viewCommands.beforeApply(showLinkCommand);

          if (hasNotView()) {
            return;
          }

          for (AboutAppView aboutAppView : views) {
            aboutAppView.showLegalLinks(title, url);
          }

          viewCommands.afterApply(showLinkCommand);
        }

  public class ShowLinkCommand extends ViewCommand {
    public final String title;
    public final String url;
    ShowLinkCommand(String title, String url) {
      super("showLink", AddToEndSingleStrategy.class);
      this.title = title;
      this.url = url;
    }

    @Override
    public void apply(MvpView view) {
      ((AboutAppView) view).showLegalLinks(title, url);
    }
  }

        @Override
        public void showAppVersion(String version) {
          ShowVersionCommand showVersionCommand = new ShowVersionCommand(version);

          viewCommands.beforeApply(showVersionCommand);

          if (hasNotView()) {
            return;
          }

          for (AboutAppView aboutAppView : views) {
            aboutAppView.showAppVersion(version);
          }

          viewCommands.afterApply(showVersionCommand);
        }

  public class ShowVersionCommand extends ViewCommand {
    public final String version;
    ShowVersionCommand(String version) {
      super("showVersion", AddToEndSingleStrategy.class);
      this.version = version;
    }

    @Override
    public void apply(MvpView view) {
      ((AboutAppView) view).showAppVersion(this.version);
    }
  }

    }
